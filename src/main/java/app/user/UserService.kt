/*
 * Declares the Retrofit calls for user data; the paths are relative to the client's base URL.
 */
package app.user

import com.dorvodex.android.network.models.CountryIpResponse
import com.dorvodex.android.network.models.UserDetailsResponse
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The user API: the country of the caller's IP, a user's details and deleting a user. */
interface UserService {

    /**
     * Wrapped in Response, so the caller reads the HTTP status itself instead of getting an
     * exception for an error code.
     */
    @GET("country_ip")
    suspend fun getCountryByIp(): Response<CountryIpResponse>

    /**
     * Returns the body directly; for a non-2xx status Retrofit throws HttpException.
     */
    @GET("users/{userId}")
    suspend fun fetchUserDetails(
        @Path("userId") userId: String,
        @Query("siteId") siteId: String,
    ): UserDetailsResponse

    /**
     * Response<Unit> carries only the status, not a body.
     */
    @DELETE("users/{userId}")
    suspend fun deleteUser(
        @Path("userId") userId: String,
        @Query("siteId") siteId: String,
    ): Response<Unit>
}
