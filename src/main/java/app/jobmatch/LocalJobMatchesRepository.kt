package app.jobmatch

import app.category.Category
import app.category.JobMatchRequest
import app.dispatch.DispatcherProvider
import app.util2.mapAsync
import app.jobs.UserRepository
import app.jobs.cache.JobEngagementCache
import app.network.FeatureFlag
import app.network.FeatureManager
import domain.SearchRepository
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import com.dorvodex.android.ng.domain.UserEngagementState
import kotlinx.coroutines.withContext
import app.evleren.EvleRenRepository
import evleren.analytics.EvleRenSearchTracker

/**
 * The repository that fetches job search results.
 */
class LocalJobMatchesRepository(
    private val searchRepository: SearchRepository,
    private val evleRenRepository: EvleRenRepository,
    private val userRepository: UserRepository,
    private val userParamStore: JobEngagementCache,
    private val evleRenAnalyticsHandler: EvleRenSearchTracker,
    private val dispatcher: DispatcherProvider,
    private val featureManager: FeatureManager
) {

    /**
     * Modifies and interleaves the searched jobs.
     * @param searchJobs the jobs to modify.
     * @return the modified and interleaved jobs.
     */
    private fun interleaveSearchResults(
        searchJobs: List<JobSearch>,
    ): List<LocalJobMatchItem> {
        // Applied jobs are dropped twice over: by the state on the job itself and by the locally
        // cached engagement, which may be newer than the search response.
        val filteredSearches = searchJobs.map { searchResults ->
            // Filter out applied jobs from results
            val filteredItems = searchResults.searchResultItems.filter {
                it.resultJob.userParam.userEngagementState != UserEngagementState.Applied &&
                        userParamStore.getEngagement(it.resultJob.id).userEngagementState != UserEngagementState.Applied
            }
            return@map searchResults.copy(searchResultItems = filteredItems)
        }
        // Take one item from each search per round until the longest search is exhausted
        val maxSize = filteredSearches.maxOf { it.searchResultItems.size }
        val interleaved = ArrayList<LocalJobMatchItem>()
        for (index in 0 until maxSize) {
            for (searchIndex in 0 until filteredSearches.size) {
                // Searches shorter than the current round are skipped rather than padded.
                if (index in filteredSearches[searchIndex].searchResultItems.indices) {
                    val searchResponse = filteredSearches[searchIndex]
                    val searchResultItem = searchResponse.searchResultItems[index]
                    interleaved.add(
                        LocalJobMatchItem(
                            job = searchResultItem.resultJob,
                            trackingParams = searchResultItem.trackingParams,
                            searchParams = searchResponse.searchParams
                        )
                    )
                }
            }
        }
        return interleaved
    }

    /**
     * Queries the search API for job listing results based on the provided keywords.
     * @param keywords the keywords to filter the search results by.
     * @return a list of search results.
     */
    private suspend fun searchEvleRen(
        siteId: String,
        location: String,
        keywords: List<Category>
    ): List<JobSearch> {
        // One search runs per category, and the results keep the order of the keywords, which sets
        // the interleave order.
        return keywords.mapAsync {
            val query = it.query
            val appliedJobsEnabled =
                featureManager.isEnabled(FeatureFlag.DIRECT_POSTED_JOBS)

            // Each category search is limited to ten jobs within five kilometres; sponsored jobs
            // follow the direct-posted feature flag.
            val params = SearchParams(
                siteId = siteId,
                keywords = query,
                location = location,
                distanceKms = 5,
                pageSize = 10,
                includeSponsoredJobs = appliedJobsEnabled,
                quickApply = false
            )

            val context = SearchContext(sourcePage = SourcePage.LocalJobMatches)
            val inputs = SearchInputs(params, context)
            searchRepository.search(inputs.searchParams, inputs.searchContext)
        }
    }

    /**
     * Retrieves a list of local job matches based on the provided job match request.
     * @param request the job match request.
     * @return a list of local job match items.
     */
    suspend fun getLocalJobMatches(request: JobMatchRequest): List<LocalJobMatchItem> {
        return withContext(dispatcher.main()) {
            try {
                val jobs = evleRenRepository.getQueriesForSite(request.siteId).filter { category ->
                    category.id in request.categories
                }
                // An empty result is returned early, also keeping interleaveSearchResults from
                // running on no searches.
                if (jobs.isEmpty()) {
                    // If there are no jobs, return an empty list avoiding an API call
                    return@withContext emptyList()
                }
                val searchJobs = searchEvleRen(request.siteId, request.location, jobs)
                val interleavedMatchItems = interleaveSearchResults(searchJobs)
                // Remove duplicates
                val uniqueIds = hashSetOf<String>()
                val uniqueMatchItems = interleavedMatchItems.filter {
                    // HashSet.add returns false for an id already seen, which filters the item
                    // out.
                    uniqueIds.add(it.job.id)
                }
                // track the search
                evleRenAnalyticsHandler.trackSearch(jobs, searchJobs, uniqueMatchItems)
                return@withContext uniqueMatchItems
            } catch (e: Exception) {
                throw e.mapToErrorType()
            }
        }
    }
}
