package jobs.recommendations

import app.dispatch.DispatcherProvider
import app.jobs.SearchResultItem
import app.jobs.UserRepository
import logging.Logger
import com.dorvodex.android.analytics.Analytica
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.ContextedSearchParams
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SearchTrackingParams
import com.dorvodex.android.ng.domain.SectionedIndex
import com.dorvodex.android.ng.domain.SourcePage
import com.dorvodex.android.ng.domain.UserEngagementState
import kotlinx.coroutines.withContext
import app.searchparams.SearchParamsStore
import domain.SearchRepository

class RelatedJobsRepository(
    private val searchRepository: SearchRepository,
    private val searchParamsStore: SearchParamsStore,
    private val dispatcher: DispatcherProvider,
    private val userRepository: UserRepository,
) {

    data class Result(
        val relatedJobs: List<SearchResultItem>,
        val searchInput: SearchInputs,
        val searchTrackingParams: SearchTrackingParams,
    ) {
        companion object {
            fun empty(): Result = Result(
                relatedJobs = emptyList(),
                searchInput = SearchInputs(
                    searchParams = SearchParams.default,
                    searchContext = SearchContext.EMPTY
                ),
                searchTrackingParams = SearchTrackingParams.EMPTY
            )
        }
    }

    suspend fun fetchRelatedJobs(
        currentJobId: String,
        keywords: String?,
        location: String?,
        index: Int,
        distanceKms: Int? = null,
        sourcePage: SourcePage,
        throwErrors: Boolean = false,
        siteId: String = userRepository.getSiteId(),
    ): Result = withContext(dispatcher.main()) {
        // Failures are either rethrown as a mapped error type or logged and turned into an empty
        // result, depending on throwErrors.
        runCatching {
            // A null or blank keyword skips the search entirely and returns the empty result
            // without logging.
            if (keywords.isNullOrBlank()) {
                return@withContext Result.empty()
            }
            // The cast throws when the store holds another params type; runCatching then treats it
            // like any other failure.
            val currentSearchParams = (searchParamsStore.value as ContextedSearchParams).params
            // Pages are one-based, so index 0 requests page 1.
            val jobSearchParams = currentSearchParams.copy(
                siteId = siteId ?: currentSearchParams.siteId,
                keywords = keywords,
                location = location.orEmpty(),
                distanceKms = distanceKms,
                includeSponsoredJobs = true,
            )
            val searchParams = SearchInputs(
                searchParams = jobSearchParams,
                searchContext = SearchContext(sourcePage)
            )
            val searchResponse = searchRepository.search(searchParams.searchParams, searchParams.searchContext)

            Analytica.SearchEvent(searchResponse).track()

            // The same index chooses the page and caps how many related jobs are kept.
            val relatedJobs = searchResponse.buildRelatedJobs(currentJobId, index)
            Result(relatedJobs, searchParams, searchResponse.trackingParams)
        }.getOrElse { error ->
            if (throwErrors) {
                throw error.mapToErrorType()
            } else {
                Logger.error(error, "Error fetching recommended jobs")
                Result.empty()
            }
        }
    }

    private fun JobSearch.buildRelatedJobs(
        jobId: String,
        index: Int
    ): List<SearchResultItem> {
        // Filtering happens before take, so the cap counts only jobs that survive both filters; an
        // index of 0 always yields an empty list.
        return searchResultItems.asSequence()
            // Skip current job
            .filter { it.isNotCurrentJob(jobId) }
            // Skip jobs user already applied to
            .filter { it.isNotApplied() }
            // Keep at most [index] jobs
            .take(index)
            // Set each job's main sectioned index to its position
            .mapIndexed { index, job -> job.withMainIndex(index) }.toList()
    }

    /**
     * Returns true if this item's job does not have the id [jobId].
     */
    private fun SearchResultItem.isNotCurrentJob(jobId: String): Boolean = resultJob.id != jobId

    /**
     * Returns true if user has not applied to this job.
     */
    private fun SearchResultItem.isNotApplied(): Boolean =
        resultJob.userParam.userEngagementState != UserEngagementState.Applied

    private fun SearchResultItem.withMainIndex(index: Int) =
        copy(trackingParams = trackingParams.copy(sectionedIndex = SectionedIndex.Main(index)))
}
