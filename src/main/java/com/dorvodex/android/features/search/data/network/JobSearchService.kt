/*
 * Declares the Retrofit endpoints for job search, job count and the job feed. Keyword searches
 * pass filters as query parameters, the feed posts a JSON:API body, and later pages are fetched by
 * passing a full link URL such as JobSearchLinks.next. All calls but one are suspend functions;
 * the older variant returns an RxJava Single.
 */
package com.dorvodex.android.features.search.data.network

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

public interface JobSearchService {
    /**
     * Retrofit leaves null query parameters out of the URL. Sponsored jobs are included and
     * quick-apply filtering is off unless the caller overrides them.
     */
    @GET("jobs/search")
    public suspend fun getSearchResults(
        @Query("siteId") siteId: String,
        @Query("keywords") keywords: String,
        @Query("location") location: String,
        @Query("workType") workType: String?,
        @Query("salaryMin") salaryMin: String?,
        @Query("distanceKms") distanceKms: String?,
        @Query("category") category: String?,
        @Query("listedDate") listedDate: String?,
        @Query("sort") sort: String?,
        @Query("onlyNew") onlyNew: Boolean?,
        @Query("newSinceTimestamp") newSinceTimestamp: Long?,
        @Query("lastAccessTimestamp") lastAccessTimestamp: Long?,
        @Query("pageSize") pageSize: Int?,
        @Query("includeSponsoredJobs") includeSponsoredJobs: Boolean = true,
        @Query("quickApply") quickApply: Boolean = false,
    ): JobSearchResponseBody

    /**
     * Returning Response means an HTTP error status comes back to the caller instead of being
     * thrown.
     */
    @GET("jobs/count")
    public suspend fun getJobCount(
        @Query("siteId") siteId: String,
    ): Response<JobCountResponseBody>

    @Headers("Content-Type: application/vnd.api+json")
    @POST("jobs/feed")
    public suspend fun getJobFeed(
        @Query("siteId") siteId: String,
        @Body body: JobFeedRequestBody,
    ): JobSearchResponseBody

    /**
     * The full URL is taken as given, so a link from an earlier response can be followed directly.
     */
    @GET
    public suspend fun getSearchResult(@Url searchResultUrl: String): JobSearchResponseBody

    @GET
    public fun getSearchResultsDeprecated(
        @Url searchResultUrl: String,
    ): Single<JobSearchResponseBody>
}
