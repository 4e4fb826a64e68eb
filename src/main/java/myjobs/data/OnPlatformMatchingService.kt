/*
 * Retrofit contract for the paged matching-jobs GET; callers suspend until the parsed response
 * arrives.
 */
package myjobs.data

import com.dorvodex.android.features.onplatform.data.model.OnPlatformMatchingResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The jobs matched to the signed-in user, one page at a time, from the supra host.
 */
interface OnPlatformMatchingService {
    /**
     * pageNo and pageSize are sent as query parameters of the same names.
     */
    @GET("jobs/matching")
    suspend fun getMatchingJobs(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
    ): OnPlatformMatchingResponse
}
