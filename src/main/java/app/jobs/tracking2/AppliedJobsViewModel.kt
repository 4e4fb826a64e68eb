/*
 * Shows the user's applied jobs as a list of UI items and routes taps on them to one-off
 * navigation events. observeUserIds starts the work: each non-null user id leads to collecting the
 * applied-jobs resource, which updates the loading, error and item flows, and uiState merges those
 * flows through the resolver. Each successful non-empty load stores the jobs in jobList and
 * rebuilds the items in a fixed order: an optional warning, then the filter row, then one card per
 * filtered job. After each success the engagement cache is watched, and an Applied event for a job
 * missing from jobList restarts the whole chain.
 */
package app.jobs.tracking2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.UserRepository
import app.jobs.cache.JobEngagementCache
import app.jobs.filter.JobFilterChain
import app.jobs.filter.JobListStateResolver
import app.jobs.state.JobListState
import app.jobs.state.NavigationEvent
import app.jobs.tracking.TabJobTracker
import app.myjobs.MyJobsObserver
import app.myjobs.MyJobsTab
import app.network.FeatureFlag
import app.network.FeatureManager
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.UserEngagementState
import com.dorvodex.android.ng.domain.isAppliedBefore24Hours
import job.model.UserJobParam
import kotlinx.coroutines.Job as CoroutineJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mapping.FilterMapperFactory
import myjobs.VideoScreeningStatus
import myjobs.screen.AppliedVideoScreeningCardData
import myjobs.screen.VideoRecordData
import myjobs.screen.VideoRecordData.VideoRecordStatus
import resource.Resource

internal class AppliedJobsViewModel constructor(
    private val userRepository: UserRepository,
    private val mapper: JobListStateResolver,
    private val getAppliedJobs: MyJobsObserver,
    private val analyticsHandler: TabJobTracker,
    private val userParamStore: JobEngagementCache,
    private val featureManager: FeatureManager,
    filterMapperFactory: FilterMapperFactory,
) : ViewModel() {

    /**
     * Handle of the running user-id collector; observeUserIds cancels it so that only one
     * collector runs at a time.
     */
    private var refreshJob: CoroutineJob? = null
    private val isUserIdLoading = MutableStateFlow(false)
    private val isLoading = MutableStateFlow(true)
    /**
     * Mixed item list shared by the banner, filter row and card builders, each of which rewrites
     * only its own item type.
     */
    private val jobs = MutableStateFlow<List<JobListState>>(emptyList())
    private val isFilterApplied = MutableStateFlow(false)
    /**
     * Last non-empty job list from a successful load; the filter chain, the reload check and
     * openJobDetail read it.
     */
    private var jobList: List<Job> = emptyList()
    private val error = MutableStateFlow<Throwable?>(null)

    /**
     * Stays false until init reads the flag; it also gates the record-video button on each card.
     */
    private var isVideoScreeningEnabled: Boolean = false

    private val filterMapper: JobFilterChain

    init {
        // The filter mapper depends on the flag, so it is read synchronously here.
        runBlocking {
            isVideoScreeningEnabled = featureManager.isEnabled(FeatureFlag.VIDEO_SCREENING)
        }
        // Must run after the flag read above, because the chain is created from that value.
        filterMapper = filterMapperFactory.create(isVideoScreeningEnabled)
    }

    /**
     * The isUserIdLoading flow feeds the resolver's authenticated parameter.
     * SharingStarted.Eagerly keeps this state hot for the ViewModel's whole lifetime, and it
     * starts from idleState before any flow emits.
     */
    val uiState =
        combine(
            isUserIdLoading,
            jobs,
            isLoading,
            isFilterApplied,
            error,
        ) { isUserIdLoading, jobItems, isLoading, isFilterApplied, error ->
            mapper.resolveState(
                authenticated = isUserIdLoading,
                items = jobItems,
                isLoading = isLoading,
                showSuccess = isFilterApplied,
                error = error,
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = mapper.idleState(),
        )

    // One-off navigation events; the oldest pending event is dropped when nobody collects.
    val events = MutableSharedFlow<NavigationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Never returns by itself. It is cancelled by collectLatest in onUserIdUpdated or by the
     * restart in observeUserIds.
     */
    private suspend fun collectUserState() {
        userParamStore.eventFlow
            .collect { jobEngagementEvent ->
                if (canReloadJobs(jobEngagementEvent, jobList)) {
                    // This cancels refreshJob, the coroutine that runs this collect, and starts a
                    // fresh collector, so every pending load is restarted from the user id.
                    observeUserIds()
                }
            }
    }

    // A job applied elsewhere that is not in the current list requires a reload.
    private fun canReloadJobs(engagement: UserJobParam, list: List<Job>): Boolean =
        engagement.userEngagementState == UserEngagementState.Applied &&
            list.none { it.userParam.jobId == engagement.jobId }

    /**
     * Drops the old cards and appends the new ones at the end, so the warning and filter row keep
     * their earlier positions.
     */
    private fun buildJobItems(filteredJobs: List<Job>) {
        val list = jobs.value.toMutableList()
        list.removeAll { it is JobListState.AppliedVideoScreeningCardDataUiState }
        val newItems = filteredJobs.map {
            // Each card's callbacks capture their own job, so a tap reports that job's id.
            JobListState.AppliedVideoScreeningCardDataUiState(
                jobId = it.content.id,
                applyCardData =
                    AppliedVideoScreeningCardData(
                        title = it.content.title,
                        employer = it.content.employer,
                        location = it.content.location,
                        status = it.userParam.applicationStatus,
                        statusUpdateTime = it.userParam.applyStatusUpdatedAt,
                        videoRecordData =
                            VideoRecordData(
                                isRecordVideoEnabled =
                                    it.content.isSponsored &&
                                        isVideoScreeningEnabled &&
                                        it.isAppliedBefore24Hours(),
                                status =
                                    when (it.userParam.videoScreeningStatus) {
                                        // Only Submitted maps to SUBMITTED. Every other status,
                                        // including a missing one, shows as not started.
                                        VideoScreeningStatus.Submitted -> {
                                            VideoRecordStatus.SUBMITTED
                                        }

                                        else -> {
                                            VideoRecordStatus.NOT_STARTED
                                        }
                                    },
                            ),
                        onLoadJobDetail = { openJobDetail(it.content.id) },
                        onClickVideoRecord = {
                            openApplyLink(
                                jobId = it.content.id,
                                jobTitle = it.content.title,
                                jobCompany = it.content.employer,
                            )
                        },
                    ),
            )
        }
        list.addAll(newItems)
        jobs.value = list
    }

    /**
     * True for any status except Submitted.
     */
    private fun Job.isNotSubmitted() = userParam.videoScreeningStatus !in setOf(VideoScreeningStatus.Submitted)

    private fun openJobDetail(jobId: String) {
        // A tap on an id that is no longer in jobList is ignored without tracking or navigation.
        val job = jobList.firstOrNull { it.content.id == jobId } ?: return
        analyticsHandler.trackJobViewed(jobId, MyJobsTab.AppliedJobs)
        sendEvent(
            NavigationEvent.OpenJobDetail(
                jobId = jobId,
                jobLink = job.content.externalLink,
                siteId = userRepository.getSiteId(),
                keywords = "",
                location = job.content.location,
                overrideSponsored = job.content.isSponsored,
                engagementState = job.userParam.userEngagementState,
                screen = Screen.AppliedJobs,
            ),
        )
    }

    private fun openApplyLink(jobId: String, jobTitle: String, jobCompany: String) {
        sendEvent(
            NavigationEvent.OpenVideoRecording(
                jobId = jobId,
                jobTitle = jobTitle,
                employer = jobCompany,
            ),
        )
    }

    /**
     * The null branch only clears the flag and leaves the jobs, error and loading flows unchanged.
     */
    private suspend fun onUserIdUpdated(userId: String?) {
        if (userId == null) {
            isUserIdLoading.value = false
        } else {
            isUserIdLoading.value = true
            // collectLatest drops the handling of the previous emission when a new one arrives,
            // which also stops any collectUserState still running from it.
            getAppliedJobs
                .observeJobs()
                .collectLatest { jobs ->
                    when (jobs) {
                        is Resource.Loading -> {
                            isLoading.value = true
                        }

                        is Resource.Success -> {
                            isLoading.value = false
                            error.value = null
                            // With null or empty data, jobList and the items stay as they were,
                            // but loading is still cleared and the cache is still watched.
                            jobs.data?.takeIf { it.isNotEmpty() }?.let {
                                // Must run before refreshJobList, because it may replace the whole
                                // list, which the filter row and cards are then added to.
                                showRecentApplyBanner(it)
                                jobList = it
                                refreshJobList()
                            }
                            // collectUserState suspends on eventFlow and never returns;
                            // collectLatest cancels it when observeJobs emits again, so later
                            // emissions are still processed.
                            collectUserState()
                        }

                        is Resource.Error -> {
                            isLoading.value = false
                            // Loading is cleared, but jobList and the items keep their last
                            // successful values.
                            error.value = jobs.throwable
                        }
                    }
                }
        }
    }

    /**
     * For example, one sponsored job applied less than a day ago with no submitted video shows the
     * warning. If every job is unsponsored, nothing changes.
     */
    private fun showRecentApplyBanner(list: List<Job>) {
        val show =
            list.any {
                it.content.isSponsored &&
                    it.isNotSubmitted() &&
                    it.isAppliedBefore24Hours()
            }
        if (show) {
            // Replaces every existing item with this single warning.
            jobs.value = listOf(JobListState.WarningUiState(R.string.app_globalconfig_apply_48_hour_warning))
        }
    }

    private fun sendEvent(event: NavigationEvent) {
        // tryEmit never suspends here. With DROP_OLDEST and one extra slot it does not fail, so a
        // full buffer loses its older event.
        events.tryEmit(event)
    }

    private fun refreshJobList() {
        // Passes onFilterSelected as the callback, so picking a filter runs this rebuild again.
        val filters = filterMapper.buildFilterOptions(::onFilterSelected, jobList)
        val list = jobs.value.toMutableList()

        list.removeAll { it is JobListState.AppliedJobUiState }

        val index = list.indexOfFirst { item -> item is JobListState.AppliedJobMultipleFilterUiState }
        val newItem = JobListState.AppliedJobMultipleFilterUiState(filters)

        // Replaces the existing filter row in place so that the item order is kept. Otherwise it
        // appends one.
        if (index != -1) {
            list[index] = newItem
        } else {
            list.add(newItem)
        }
        jobs.value = list
        // The cards always come from the full jobList, passed through the chain's current filters.
        buildJobItems(filterMapper.filterJobs(jobs = jobList))
    }

    /**
     * Public entry point that must be called before any data loads. Calling it again restarts the
     * collection from the current user id.
     */
    fun observeUserIds() {
        refreshJob?.cancel()
        refreshJob =
            viewModelScope.launch {
                userRepository.userIdFlow.collectLatest {
                    onUserIdUpdated(it)
                }
            }
    }

    fun onFilterSelected() {
        refreshJobList()
    }

    /**
     * Feeds the showSuccess parameter of the resolver through uiState.
     */
    fun setFilterApplied(isApplied: Boolean) {
        isFilterApplied.value = isApplied
    }
}
