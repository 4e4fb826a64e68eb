package com.dorvodex.android.features.search.data.network

import Tj.s_2
import Ul.E_2
import Xl.a_2
import Xl.f_2
import Xl.k_2
import Xl.o_2
import Xl.t_2
import Xl.y_2

/**
 * Job search endpoints; paths are relative to the client's base URL.
 */
public interface JobSearchService {
    /**
     * Every filter is sent as a string query value; the nullable ones may be left out.
     */
    @f_2("jobs/search")
    public suspend fun getSearchResults(
        @t_2("siteId") siteId: String,
        @t_2("keywords") keywords: String,
        @t_2("location") location: String,
        @t_2("workType") workType: String,
        @t_2("salaryMin") salaryMin: String,
        @t_2("distanceKms") distanceKms: String,
        @t_2("category") category: String,
        @t_2("listedDate") listedDate: String,
        @t_2("sort") sort: String,
        @t_2("onlyNew") onlyNew: Boolean?,
        @t_2("newSinceTimestamp") newSinceTimestamp: Long?,
        @t_2("lastAccessTimestamp") lastAccessTimestamp: Long?,
        @t_2("pageSize") pageSize: Int?,
        @t_2("includeSponsoredJobs") includeSponsoredJobs: Boolean = true,
        @t_2("quickApply") quickApply: Boolean = false,
    ): JobSearchResponseBody

    @f_2("jobs/count")
    public suspend fun getJobCount(
        @t_2("siteId") siteId: String,
    ): E_2<JobCountResponseBody>

    /**
     * The feed endpoint is sent with the JSON:API media type header.
     */
    @k_2("Content-Type: application/vnd.api+json")
    @o_2("jobs/feed")
    public suspend fun getJobFeed(
        @t_2("siteId") siteId: String,
        @a_2 body: JobFeedRequestBody,
    ): JobSearchResponseBody

    /**
     * Fetches a full URL, such as a paging link, instead of a fixed path.
     */
    @f_2
    public suspend fun getSearchResult(@y_2 searchResultUrl: String): JobSearchResponseBody

    /**
     * Non-suspending variant returning a call object instead of the body.
     */
    @f_2
    public fun getSearchResultsDeprecated(
        @y_2 searchResultUrl: String,
    ): s_2<JobSearchResponseBody>
}
