/*
 * Declares the Retrofit calls to the account service: token grants, sign-up and password reset.
 * Every token call posts form fields to oauth/token and differs only in the fields and the
 * grant_type it sends; where a default grant type is given, callers can leave it out. A suspend
 * call that returns the body throws on a non-2xx reply, while one that returns Response gives the
 * status back to the caller instead.
 */
package me

import com.dorvodex.android.features.auth.network.models.AccessTokenResponseBody
import com.dorvodex.android.features.auth.network.models.AuthEmailOnlyBody
import com.dorvodex.android.network.models.SignUpBody
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The sign-in service: every token grant is a form post to oauth/token.
 */
interface AuthApi {
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun getAccessToken(
        @Field("password") password: String,
        @Field("username") username: String,
        @Field("grant_type") grantType: String = "password",
    ): AccessTokenResponseBody

    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun requestAccessTokenWithFacebook(
        @Field("code") code: String,
        @Field("username") username: String,
        @Field("grant_type") grantType: String = "passcode",
    ): AccessTokenResponseBody

    /**
     * The only non-suspending call: it returns an RxJava Single, and the caller supplies
     * grant_type.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun refreshAccessToken(
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
    ): Single<AccessTokenResponseBody>

    /**
     * The same request as refreshAccessToken, made as a suspend call.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun refreshAccessTokenV2(
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
    ): AccessTokenResponseBody

    /**
     * Returns the raw Response, so the caller can read an error status without catching an
     * exception.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun requestAccessTokenWithProvider(
        @Field("provider") provider: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("email") email: String,
        @Field("grant_type") grantType: String = "assertion",
    ): Response<AccessTokenResponseBody>

    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun requestAccessTokenWithGoogle(
        @Field("access_token") accessToken: String,
        @Field("grant_type") grantType: String,
        @Field("username") username: String,
    ): AccessTokenResponseBody

    /**
     * Sends the PKCE code_verifier that matches the challenge from the authorization request;
     * client_id and redirect_uri must also match that request.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun exchangeAuthCode(
        @Field("code") code: String,
        @Field("client_id") clientId: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("code_verifier") codeVerifier: String,
        @Field("grant_type") grantType: String = "authorization_code",
    ): AccessTokenResponseBody

    /**
     * The email goes as a query parameter as well as in the sign-up body, and only the status
     * comes back.
     */
    @POST("users")
    suspend fun signUp(@Query("email") email: String, @Body body: SignUpBody): Response<Unit>

    @POST("users/password_reset")
    suspend fun requestPasswordReset(@Query("source") source: String, @Body body: AuthEmailOnlyBody): Response<Unit>
}
