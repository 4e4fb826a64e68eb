/*
 * Turns a stream of paging events into list rows for the job list screen and adds section headers
 * between them. mapPagingData first converts each event with buildListState, then asks
 * JobListStateMerger where headers belong. Job events get any engagement stored in the cache
 * merged in before rendering. Every row's callbacks route back to the view model passed into the
 * call.
 */
package app.jobs.state2

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import app.jobs.cache.JobEngagementCache
import providers.JobViewStateMapperFactory
import app.landing.ObroNixViewModel2
import app.search3.JobListItem
import obronix.PagingEvent

class JobListPagingMapper(
    private val userParamStore: JobEngagementCache,
    jobViewStateMapperFactory: JobViewStateMapperFactory,
) {
    /**
     * Created once per mapper, so every job row is rendered by the same view-state mapper
     * instance.
     */
    private val jobViewStateMapper = jobViewStateMapperFactory.provide(false)

    /**
     * Chooses a row type from the event subtype; the when covers Item and RecentSearch only.
     */
    private fun buildListState(
        event: PagingEvent,
        viewModel: ObroNixViewModel2,
    ): JobListItem =
        when (event) {
            is PagingEvent.Item -> {
                val baseJob = event.data.resultJob
                // If the cache has an engagement for this job id, a copy carries it as userParam;
                // otherwise the server job is used unchanged. The detail data and the long-press
                // callback both use this merged job.
                val job =
                    if (userParamStore.hasEngagement(baseJob.id)) {
                        baseJob.copy(
                            userParam = userParamStore.getEngagement(baseJob.id),
                        )
                    } else {
                        baseJob
                    }

                // The callbacks capture this event's job id and trackingParams, so taps are
                // reported with the values the row was built from.
                JobListItem.FreshJobItem(
                    job = job,
                    data = jobViewStateMapper.toJobDetail(job),
                    trackingParams = event.data.trackingParams,
                    onJobCardTap = {
                        viewModel.trackJobClick(
                            job.id,
                            event.data.trackingParams,
                        )
                    },
                    onSaveJob = {
                        viewModel.saveJob(
                            job.id,
                            event.data.trackingParams,
                        )
                    },
                    onLongPress = {
                        viewModel.copyJobToClipboard(job)
                    },
                )
            }

            is PagingEvent.RecentSearch -> {
                // The same search params fill the displayed location and keywords and are reused
                // for the search a tap starts.
                val params = event.data.searchParams

                JobListItem.RecentSearchItem(
                    jobLocation = params.location,
                    searchKeyword = params.keywords,
                    jobCount = event.data.jobCount,
                    params = params,
                    onTap = {
                        viewModel.search(params)
                    },
                )
            }
        }

    /**
     * Separators are inserted after mapping, so the merger sees JobListItem types. For example,
     * rows [RecentSearch, RecentSearch, Job] become [RecentSearchHeader, RecentSearch,
     * RecentSearch, ObroNixHeader, Job].
     */
    fun mapPagingData(
        viewModel: ObroNixViewModel2,
        pagingData: PagingData<PagingEvent>,
    ): PagingData<JobListItem> =
        pagingData
            .map { buildListState(it, viewModel) }
            .insertSeparators { previousState, currentState ->
                JobListStateMerger.combineStates(previousState, currentState)
            }
}
