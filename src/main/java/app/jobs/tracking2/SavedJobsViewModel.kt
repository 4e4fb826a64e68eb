/*
 * Keeps the saved-jobs screen state in step with the signed-in user and with save toggles. Each
 * observeSavedJobs call cancels the running pipeline and starts a new one that follows the user
 * id. No user gives Unauthenticated, and a user triggers a load. After the first successful load,
 * the pipeline keeps listening to engagement events. An event that flips a job's saved flag
 * against the loaded list, or a successful toggle, restarts the pipeline so the list reloads,
 * while savedJobs serves the job lookups in openJob and copyJobUrl.
 */
package app.jobs.tracking2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobdetail.domain.SavedJobUpdater
import app.jobs.JobLinkCopier
import app.jobs.UserRepository
import app.jobs.cache.JobEngagementCache
import app.jobs.filter.JobListViewStateMapper
import app.jobs.filter.MyJobsStateReducer
import app.jobs.state.LoadState
import app.jobs.state.NavigationEvent
import app.jobs.tracking.TabJobTracker
import app.myjobs.GetMyJobsUseCase
import app.myjobs.MyJobsTab
import resource.Resource
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.Screen
import job.model.UserJobParam
import kotlinx.coroutines.Job as CoroutineJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SavedJobsViewModel(
    private val myJobViewStateMapper: JobListViewStateMapper,
    private val savedJobViewStateMapper: MyJobsStateReducer,
    private val getSavedJobs: GetMyJobsUseCase,
    private val updateJobSaved: SavedJobUpdater,
    private val userRepository: UserRepository,
    private val userParamStore: JobEngagementCache,
    private val analyticsHandler: TabJobTracker,
    private val copyExternalUrlToClipboardUseCase: JobLinkCopier
) : ViewModel() {

    /**
     * Starts as Loading; every update hands the current value to a mapper, so each new state is
     * derived from the previous one.
     */
    var state: MutableState<LoadState> = mutableStateOf(LoadState.Loading)
        private set

    /**
     * Holds the list from the last successful load. While it is null, openJob and copyJobUrl do
     * nothing and engagement events are ignored.
     */
    private var savedJobs: List<Job>? = null

    /**
     * Kept so the next observeSavedJobs call can cancel this pipeline before launching another,
     * leaving at most one running.
     */
    private var observeJob: CoroutineJob? = null

    /**
     * One buffered slot with DROP_OLDEST makes tryEmit always succeed, and a newer event replaces
     * one not yet taken. With no replay, an event emitted while nothing collects is never
     * delivered.
     */
    private val _events = MutableSharedFlow<NavigationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val events: MutableSharedFlow<NavigationEvent>
        get() = _events

    init {
        observeSavedJobs()
    }

    private suspend fun onUserIdUpdated(userId: String?) {
        if (userId == null) {
            state.value = LoadState.Unauthenticated
        } else {
            loadJobs(MyJobsTab.SavedJobs)
        }
    }

    private suspend fun loadJobs(tab: MyJobsTab) {
        getSavedJobs.loadSavedJobs().collect { response ->
            state.value = myJobViewStateMapper.mapScreenData(
                response,
                state.value
            )
            if (response is Resource.Success) {
                savedJobs = response.data
                // This collect does not return, so the loadSavedJobs flow stays suspended here
                // after its first success until observeSavedJobs cancels the whole job or a new
                // user id cancels this load.
                observeUserParams()
            }
        }
    }

    private fun hasSavedStateChanged(
        list: List<Job>,
        updatedJob: UserJobParam
    ): Boolean {
        // Example: a listed job that is saved, with an event whose isSaved is false, returns true.
        // An unlisted job counts only when the event saves it, so unsaving a job that is not shown
        // changes nothing.
        val exist = list.firstOrNull { it.content.id == updatedJob.jobId }
        return (exist != null && exist.userParam.isSaved != updatedJob.isSaved) ||
                (exist == null && updatedJob.isSaved)
    }

    private fun emitEvent(event: NavigationEvent) {
        _events.tryEmit(event)
    }

    // Reloads the list when a job's saved flag changes outside the loaded list.
    private suspend fun observeUserParams() {
        userParamStore.eventFlow.collect { updatedJob ->
            val list = savedJobs ?: return@collect
            if (hasSavedStateChanged(list, updatedJob)) {
                observeSavedJobs()
            }
        }
    }

    fun observeSavedJobs() {
        // When reached from observeUserParams inside the pipeline, this cancels the caller's own
        // coroutine, and the fresh launch takes over.
        observeJob?.cancel()
        observeJob = viewModelScope.launch {
            // collectLatest cancels an unfinished load, including its engagement listening, as
            // soon as a new user id arrives.
            userRepository.userIdFlow.collectLatest { userId ->
                onUserIdUpdated(userId)
            }
        }
    }

    fun openJob(jobId: String) {
        // An unknown id or a missing list returns before analytics, so nothing is tracked or
        // emitted.
        val job = savedJobs?.firstOrNull { it.content.id == jobId } ?: return
        analyticsHandler.trackJobViewed(jobId, MyJobsTab.SavedJobs)
        emitEvent(
            NavigationEvent.OpenJobDetail(
                jobId = jobId,
                jobLink = job.content.externalLink,
                siteId = userRepository.getSiteId(),
                keywords = "",
                location = job.content.location,
                engagementState = job.userParam.userEngagementState,
                overrideSponsored = job.content.isSponsored,
                screen = Screen.SavedJobs
            )
        )
    }

    fun copyJobUrl(jobId: String) {
        viewModelScope.launch {
            val job = savedJobs?.firstOrNull { it.content.id == jobId }
            if (job != null) {
                copyExternalUrlToClipboardUseCase.copyJobLink(job)
            }
        }
    }

    fun toggleJobSaved(jobId: String) {
        val resolvedJobId = jobId
        viewModelScope.launch {
            // The current flag comes from the engagement store, not savedJobs, so toggling also
            // works for jobs outside the loaded list. Only saves are tracked, not unsaves.
            val currentState = userParamStore.getEngagement(resolvedJobId)
            val nextSavedState = !currentState.isSaved
            if (nextSavedState) {
                analyticsHandler.trackSaveJob(resolvedJobId, MyJobsTab.SavedJobs)
            }

            updateJobSaved(
                jobId = resolvedJobId,
                searchId = "",
                sourcePage = null,
                isSaved = nextSavedState
            ).collect { response ->
                state.value = savedJobViewStateMapper.reduce(
                    input = response,
                    current = state.value,
                    jobId = resolvedJobId,
                    isJobSaved = nextSavedState
                )
                // Each response has already been folded into state by the reducer; success
                // additionally restarts the pipeline so the list reloads.
                if (response is Resource.Success) {
                    observeSavedJobs()
                }
            }
        }
    }
}
