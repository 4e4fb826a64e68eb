/*
 * Runs job searches against a remote service, stores each response in two caches and converts it
 * into a JobSearch for the caller's context. search and getSearchResult follow the same order:
 * call the service, write the body to jobContentStore, then to userParamStore, then map it. Paged
 * results come from a Pager whose factory passes its arguments to the injected paging source, with
 * each title turned into a separate keyword query. getJobCount reads a single number out of the
 * nested count response.
 */
package search.repository

import app.jobs.cache.JobCache
import app.jobs.cache.JobEngagementCache
import app.dispatch.DispatcherProvider
import app.jobsearch.FreshJobPagingSource
import app.jobsearch.FreshJobParams
import app.search.mapping.JobSearchMapper

import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.features.common.data.network.executeApiCall
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.search.data.network.JobCountAttributes
import com.dorvodex.android.features.search.data.network.JobCountResponseBody
import com.dorvodex.android.features.search.data.network.JobSearchResponseBody
import com.dorvodex.android.features.search.data.network.JobSearchService
import com.dorvodex.android.ng.domain.RecentSearch
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SearchFreshness
import com.dorvodex.android.ng.domain.SearchSorting

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.dorvodex.android.ng.domain.JobSearch

import domain.SearchRepository

class JobSearchRepository(
    private val service: JobSearchService,
    private val jobContentStore: JobCache,
    private val userParamStore: JobEngagementCache,
    private val jobSearchConverter: JobSearchMapper,
    private val dispatchWrapper: DispatcherProvider,
    private val pagingSource: FreshJobPagingSource,
) : SearchRepository {
    /**
     * Arguments reach createPagingFlow unchanged; the lambda is wrapped in a Pager configured with
     * PagingConfig(30, 2).
     */
    override suspend fun getJobsPagingFlow(
        context: SearchContext,
        params: List<String>, siteId: String, pageNo: Int, pageSize: Int,
        searchId: String?
    ) =

        Pager(
            PagingConfig(
                30,
                2,
            )
        ) {

            // The factory lambda runs whenever the Pager needs a new source, so each call rebuilds
            // the params with the same arguments.
            createPagingFlow(context, params, siteId, pageNo, pageSize, searchId)
        }.flow


    override suspend fun search(queryParams: SearchParams, context: SearchContext): JobSearch {
        return try {
            // Destructuring is positional, so this depends on the declared property order of
            // SearchParams; the first, tenth and eleventh components are ignored.
            val (_, jobTitle, location, salary, distance, sort, jobTypes, jobCategory, freshness, _, _, quickApplyEnable, includeSponsoredJobs) = queryParams
            // Timestamps exist only for NewJobs freshness; for any other freshness the flag below
            // is false and both epoch values are passed as null.
            val timeStamps = (freshness as? SearchFreshness.NewJobs)?.timeStamps
            // Positional arguments here must stay in the service method's parameter order, since
            // only some are named.
            val searchResults = service.getSearchResults(
                queryParams.siteId,
                jobTitle,
                location,
                jobTypes,
                salaryMin = salary?.toString(),
                distanceKms = distance?.toString(),
                jobCategory,
                listedDate = queryParams.listedDate,
                sort?.paramValue,
                freshness is SearchFreshness.NewJobs,
                timeStamps?.newSince?.epochSecond,
                timeStamps?.lastAccess?.epochSecond,
                queryParams.pageSize,
                includeSponsoredJobs = includeSponsoredJobs,
                quickApply = quickApplyEnable
            )
            // Both caches are written before mapping, so they hold the response even if the
            // conversion then throws.
            jobContentStore.putSearchResults(searchResults)
            userParamStore.putSearchResults(searchResults)
            jobSearchConverter.toJobSearch(searchResults, context)
        } catch (e: Throwable) {
            // Any failure from the service, caches or mapper is rethrown as the result of
            // mapToErrorType.
            throw e.mapToErrorType()
        }
    }

    /**
     * Unlike search, this has no catch, so failures reach the caller as thrown.
     */
    override suspend fun getSearchResult(id: String, context: SearchContext): JobSearch {
        val searchResults = service.getSearchResult(id)
        jobContentStore.putSearchResults(searchResults)
        userParamStore.putSearchResults(searchResults)
        return jobSearchConverter.toJobSearch(searchResults, context)

    }

    override suspend fun getJobCount(siteId: String): Long {
        // executeApiCall receives the dispatcher from dispatchWrapper.main() along with the
        // service call.
        val jobCountResponseBody =
            executeApiCall(dispatchWrapper.main()) { service.getJobCount(siteId) }


        return jobCountResponseBody.data.attributes.count
    }

    /**
     * Each title becomes its own RecentSearch built from siteId and that title as keywords; an
     * empty list yields no queries.
     */
    private fun createPagingFlow(
        context: SearchContext,
        titles: List<String>,
        siteId: String,
        pageNo: Int,
        pageSize: Int,
        searchId: String?
    ) =
        pagingSource.withParams(
            FreshJobParams(
                context,
                params = titles.map { RecentSearch(SearchParams(siteId, keywords = it)) },
                siteId = siteId,
                pageNo = pageNo,
                pageSize = pageSize,
                searchId = searchId

            )
        )

}
