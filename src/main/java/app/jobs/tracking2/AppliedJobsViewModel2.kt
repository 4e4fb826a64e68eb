/*
 * Loads the signed-in user's applied jobs into Compose state and sends one-shot navigation events.
 * observeUserId cancels any earlier collection and follows the user id. A null id sets
 * Unauthenticated. Otherwise a job-list flow, picked by two feature flags, is collected, and each
 * emission is mapped into the view state. After a successful list, engagement events are watched,
 * and an Applied job missing from the list restarts the whole chain through observeUserId. openJob
 * reads the cached list, so it does nothing until a load has succeeded.
 */
package app.jobs.tracking2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.UserRepository
import app.jobs.cache.JobEngagementCache
import app.jobs.filter.MyJobsViewStateMapper
import app.jobs.state.LoadState
import app.jobs.state.NavigationEvent
import app.jobs.tracking.TabJobTracker
import app.myjobs.JobsFetcher
import app.myjobs.MyJobsObserver
import app.myjobs.MyJobsTab
import app.network.FeatureFlag
import app.network.FeatureManager
import resource.Resource
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.UserEngagementState
import job.model.UserJobParam
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class AppliedJobsViewModel2(
    private val appliedJobsViewStateMapper: MyJobsViewStateMapper,
    private val getAppliedJobs: MyJobsObserver,
    private val getAppliedJobsV2: JobsFetcher,
    private val userRepository: UserRepository,
    private val userParamStore: JobEngagementCache,
    private val analyticsHandler: TabJobTracker,
    private val featureManager: FeatureManager,
) : ViewModel() {

    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit never fails or suspends. If a collector
     * falls behind, the older unread event is discarded for the newest.
     */
    private val events = MutableSharedFlow<NavigationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val viewState: MutableState<LoadState> = mutableStateOf(LoadState.Loading)
    /**
     * Stays null until the first Resource.Success, and keeps the last successful list afterwards.
     */
    private var jobs: List<Job>? = null
    /**
     * Lets a repeated observeUserId call replace the running collection instead of stacking a
     * second one.
     */
    private var collectionJob: kotlinx.coroutines.Job? = null

    fun getEvents(): MutableSharedFlow<NavigationEvent> = events

    fun getState(): MutableState<LoadState> = viewState

    // True when the job was applied to but is not yet in the loaded list
    private fun isAppliedForUser(userParam: UserJobParam, list: List<Job>) =
        userParam.userEngagementState == UserEngagementState.Applied &&
                list.all { !(it.userParam.jobId == userParam.jobId) }

    private suspend fun handleUserId(userId: String?) {
        if (userId == null) {
            viewState.value = LoadState.Unauthenticated
            return
        }
        fetchAppliedJobs()
    }

    private suspend fun fetchAppliedJobs() {
        // The V2 fetcher is used only when both BFF_GATEWAY and BFF_APPLIED_JOBS are enabled. Any
        // other combination falls back to the observer.
        val flow = if (!featureManager.isEnabled(FeatureFlag.BFF_GATEWAY)) {
            getAppliedJobs.observeJobs()
        } else
            if (featureManager.isEnabled(FeatureFlag.BFF_APPLIED_JOBS)) {
                getAppliedJobsV2.fetchJobs()
            } else {
                getAppliedJobs.observeJobs()
            }
        flow.collectLatest { data ->
            viewState.value = appliedJobsViewStateMapper.mapScreenData(
                data,
                viewState.value
            )
            if (data is Resource.Success) {
                jobs = data.data
                // This suspends until the list flow emits again; collectLatest then cancels it
                // and handles the new list.
                observeUserParams()
            }
        }
    }

    // Reloads the list when a newly applied job is missing from it
    private suspend fun observeUserParams() =
        userParamStore.eventFlow
            .collect {
                // Suppose the list holds jobs A and B. An Applied event for C passes the check and
                // triggers a reload. An event for A, or any non-Applied event, is ignored. The
                // reload cancels the coroutine running this collector and starts fresh from the
                // user id.
                jobs?.takeIf { jobs -> isAppliedForUser(it, jobs) }
                    ?.let { observeUserId() }
            }

    fun observeUserId() {
        collectionJob?.cancel()
        collectionJob = viewModelScope.launch {
            userRepository.observeUserId().collectLatest { handleUserId(it) }
        }
    }

    fun openJob(jobId: String) {
        val screenData = jobs ?: return
        // The lookup is by content id. An unknown id returns before tracking, so no analytics or
        // event is sent.
        val job = screenData.find { it.content.id == jobId } ?: return
        analyticsHandler.trackJobViewed(
            jobId = jobId,
            tab = MyJobsTab.AppliedJobs
        )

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
            )
        )
    }

    fun onClose() {
        sendEvent(NavigationEvent.OpenHelp)
    }

    private fun sendEvent(event: NavigationEvent) {
        events.tryEmit(event)
    }
}
