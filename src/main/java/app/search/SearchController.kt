/*
 * Runs job searches and publishes their state to observers, while keeping the latest successful
 * search so that later engagement changes can be patched into it. Each collection of search emits
 * Loading and then either Success or Error. Every emission is also pushed into a replaying shared
 * flow, and successes become the current search. searchState merges that flow with engagement
 * updates, so observers see both fresh results and edits to jobs already shown. A new search by
 * parameters is also written to the recent-search cache and repository.
 */
package app.search

import app.analytics.tracking.SearchEventTracker
import app.dispatch.DispatcherProvider
import app.jobs.cache.JobEngagementCache
import app.recentsearch.RecentSearchRepository
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.RecentSearch
import com.dorvodex.android.ng.domain.SearchContext
import job.model.UserJobParam
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.jobs.SearchMetricsSource
import domain.SearchRepository
import resource.Resource
import search.cache.RecentSearchesCache

class SearchController(
    private val analytics: SearchEventTracker,
    private val searchRepository: SearchRepository,
    private val userParamStore: JobEngagementCache,
    private val dispatcher: DispatcherProvider,
    private val recentSearchRepository: RecentSearchRepository,
    private val recentSearchStore: RecentSearchesCache,
    private val userMetricsRepository: SearchMetricsSource
) {
    /**
     * Latest search, written only through saveSearch; observeFoundJobs reads it to decide which
     * engagement events apply.
     */
    private var currentSearch: JobSearch? = null

    // Keeps the latest search state for new collectors
    private val events = MutableSharedFlow<Resource<JobSearch>?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val mutex = Mutex()

    /**
     * Each access builds a new merged flow. A new collector first gets the replayed latest state,
     * then search emissions and engagement patches in arrival order.
     */
    val searchState: Flow<Resource<JobSearch>?>
        get() = merge(
            events,
            observeFoundJobs()
        )

    // Applies engagement changes to jobs of the current search
    private fun observeFoundJobs(): Flow<Resource<JobSearch>?> {
        // The updated search is saved back as current, so the next engagement event builds on this
        // edit rather than on the original result.
        return userParamStore.eventFlow
            .filter { currentSearch?.findJobOrNull(it.jobId) != null }
            .map {
                val search = currentSearch?.updateJob(it.jobId) { j -> j.applyEngagement(it) }
                search.saveSearch()
                search?.let { Resource.Success(it) }
            }
    }

    /**
     * Only isSaved and userEngagementState are taken from the engagement; every other userParam
     * field is kept.
     */
    private fun Job.applyEngagement(engagement: UserJobParam): Job =
        copy(
            userParam = userParam.copy(isSaved = engagement.isSaved, userEngagementState = engagement.userEngagementState)
        )

    /**
     * The flow is cold, so each collection starts a new request.
     */
    fun search(searchInputs: SearchInputs): Flow<Resource<JobSearch>> =
        channelFlow<Resource<JobSearch>> {
                runGuarded {
                    // Loading by pageUrl skips the search-count increment, trackSearch and the
                    // recent-search record, which only the parameter path performs.
                    if (searchInputs.pageUrl != null) {
                        fetchSearchById(searchInputs.pageUrl, searchInputs.searchContext)
                    } else {
                        userMetricsRepository.incrementSearchCount()
                        fetchSearch(searchInputs.searchParams, searchInputs.searchContext)
                    }
                }
            }
            .onEach {
                // With replay 1 and DROP_OLDEST, tryEmit does not suspend and replaces the
                // replayed value. Loading and Error replace it too, but only a non-null Success
                // updates currentSearch.
                events.tryEmit(it)
                if (it is Resource.Success && it.data != null) {
                    it.data.saveSearch()
                }
            }

    private suspend fun fetchSearch(params: SearchParams, context: SearchContext): JobSearch {
        analytics.trackSearch(params, context)
        // If the repository throws, the failure propagates to runGuarded and nothing is added to
        // recent searches.
        val search = searchRepository.search(params, context)
        search.addToRecentSearches()
        return search
    }

    private suspend fun fetchSearchById(id: String, context: SearchContext): JobSearch =
        searchRepository.getSearchResult(id, context)

    /**
     * Declared on a nullable receiver so a null result from updateJob clears the current search.
     */
    private suspend fun JobSearch?.saveSearch() =
        mutex.withLock {
            currentSearch = this
        }

    private fun JobSearch.addToRecentSearches() {
        val recentSearch = RecentSearch(searchParams.siteId, searchParams.keywords, searchParams.location, timeStamps)
        val previousRecentSearches = recentSearchStore.items
        recentSearchStore.addRecentSearch(recentSearch)
        val updatedRecentSearches = recentSearchStore.items
        // A previous last item missing after the add means the cache dropped it. For example, if
        // the previous items were [A, B, C] and C is now gone, the repository replaces C with the
        // new entry; if the cache was empty, the entry is simply saved.
        if (previousRecentSearches.isNotEmpty() && !updatedRecentSearches.contains(previousRecentSearches.last())) {
            recentSearchRepository.replaceRecentSearch(recentSearch, previousRecentSearches.last())
        } else {
            recentSearchRepository.saveRecentSearch(recentSearch)
        }
    }

    private suspend fun ProducerScope<Resource<JobSearch>>.runGuarded(
        block: suspend () -> JobSearch
    ) {
        // Loading is always sent before the block runs. Catching Throwable turns any failure into
        // Error, and a success is tracked for analytics before it is sent.
        withContext(dispatcher.main()) {
            trySend(Resource.Loading())
            try {
                val search = block()
                analytics.trackSearchResultsLoaded(search)
                trySend(Resource.Success(search))
            } catch (e: Throwable) {
                trySend(Resource.Error(e))
            }
        }
    }
}
