/*
 * Holds the state behind a list of job results: the domain jobs, their search and tracking
 * parameters, the rendered rows and a transient apply message. It turns the list's taps into save,
 * apply, open-details and copy actions. setSearchResults must run before any tap or impression
 * handler, because it fills the lateinit fields and the lists those handlers read by the job's
 * position. Jobs change through setJobs and setJobSavedState, and updateUiItems merges the change
 * into the existing rows. Actions that need an account go through runAfterLogin, which stores one
 * pending action that the login collector in init replays. Navigation leaves through the shared
 * flow from getActionChannel, and apply results reach the UI as messages.
 */
package app.jobs2

import app.analytics.tracking2.AnalyticsTracker
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import home.auth.RequestAuthInterimEvent
import com.dorvodex.android.R
import com.dorvodex.android.analytics.impression.JobListImpressionDispatcher
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import app.network.FeatureFlag
import app.network.FeatureManager
import app.jobs.cache.JobEngagementCache
import app.jobmatch.UserParamJobMapper
import app.jobs.JobLinkCopier
import app.jobs.UserRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import providers.JobViewStateMapperFactory
import app.profile.ProfileCompletenessChecker
import app.analytics.tracking.ViewAttributes
import app.evleren.view.JobViewState
import app.profile.ProfileLoader
import app.profile.apply.ValdaTiaAnalytics
import app.profile3.Profile
import resource.Resource
import app.jobdetail.domain.SavedJobUpdater
import app.snackbar.SnackBarMessage
import jobs.recommendations.ProfileUpdatesFlowFactory

/**
 * Implements the impression dispatcher and list actions so the list UI can send taps and
 * visibility data straight here. Three constructor parameters are kept in fields under other
 * names.
 */
class JobListViewModel(
    private val analyticsHandler: AnalyticsTracker,
    private val updateJobSaved: SavedJobUpdater,
    private val syncJobs: UserParamJobMapper,
    private val getProfile: ProfileLoader,
    isProfileCompleteUseCase: ProfileCompletenessChecker,
    private val submitApplication: ProfileUpdatesFlowFactory,
    private val userParamStore: JobEngagementCache,
    private val userRepository: UserRepository,
    private val featureManager: FeatureManager,
    private val mapperFactory: JobViewStateMapperFactory,
    valdaTiaAnalyticsHandler: ValdaTiaAnalytics,
    copyExternalUrlToClipboardUseCase: JobLinkCopier,
) : ViewModel(), JobListImpressionDispatcher, JobListActions {

    /**
     * Set only by setSearchResults; the save, apply, click and impression paths read it and throw
     * UninitializedPropertyAccessException if it is still unset.
     */
    private lateinit var screen: Screen
    /**
     * Built from the same items as jobs in setSearchResults, so entry i is read as belonging to
     * jobs[i].
     */
    private lateinit var searchParams: List<SearchParams>
    private lateinit var jobTrackingParams: List<JobTrackingParams>
    private lateinit var sourcePage: SourcePage

    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit never has to suspend, so non-suspending
     * handlers can emit. If two events arrive before a collector takes one, the older is lost.
     * With no subscriber, the event is dropped.
     */
    private val actionChannel = MutableSharedFlow<NavigationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Message currently shown after an apply attempt, or null when none; it is written only by the
     * collector in init.
     */
    private val applyState = mutableStateOf<SnackBarMessage?>(null)
    /**
     * Rows derived from jobs; each update merges into the previous value instead of building from
     * scratch.
     */
    private val uiItems = mutableStateOf<List<JobViewState>>(listOf())
    /**
     * Replaced as a whole list on every change, never modified in place.
     */
    private var jobs: List<Job> = listOf()
    /**
     * The mapper is chosen once from the ONE_CLICK_APPLY flag. runBlocking makes construction wait
     * for the flag lookup, and later flag changes are not picked up by this instance.
     */
    private val uiState = mapperFactory.provide(runBlocking {
        featureManager.isEnabled(FeatureFlag.ONE_CLICK_APPLY)
    })
    /**
     * Holds at most one deferred action; a newer runAfterLogin call while logged out replaces the
     * earlier one.
     */
    private var pendingAction: (() -> Unit)? = null
    private val isProfileComplete = isProfileCompleteUseCase

    /**
     * Rendezvous channel: each send suspends in its own coroutine until the collector below takes
     * the message.
     */
    private val applyEvents = Channel<SnackBarMessage>()
    private val valdaTiaAnalytics = valdaTiaAnalyticsHandler
    private val copyExternalUrlUseCase = copyExternalUrlToClipboardUseCase

    init {
        // Whenever the engagement cache emits, the current jobs are re-run through the user-param
        // mapper and the rows are rebuilt, so changes recorded in the cache show up in the list.
        viewModelScope.launch {
            userParamStore.eventFlow.collect {
                setJobs(syncJobs.applyUserParams(getJobs()))
                updateUiItems()
            }
        }

        viewModelScope.launch {
            // Repeats of the same value are skipped before nulls are, so the pending action runs
            // once per completed login, also when the same account signs in again after a logout.
            userRepository.userIdFlow
                .distinctUntilChanged()
                .filterNotNull()
                .collect {
                    // Consumes the stored action, so it runs once and a later login finds nothing
                    // to replay.
                    runPendingAction()
                }
        }

        viewModelScope.launch {
            // Clear the current message before showing the next one
            applyEvents.receiveAsFlow().collectLatest {
                setApplyState(null)
                // The null-then-value change means an identical consecutive message still changes
                // the state. collectLatest cancels this wait when a newer message arrives, so only
                // the latest one is set.
                delay(50)
                setApplyState(it)
            }
        }
    }

    private fun setApplyState(state: SnackBarMessage?) {
        applyState.value = state
    }

    private fun showApplyErrorMessage() {
        // Launched separately because send suspends until the collector receives the message.
        viewModelScope.launch {
            applyEvents.send(
                SnackBarMessage(R.string.app_apply_error_message, type = SnackBarMessage.Type.Error),
            )
        }
    }

    private fun showApplySuccessMessage() {
        viewModelScope.launch {
            applyEvents.send(
                SnackBarMessage(
                    R.string.app_apply_success_message,
                    type = SnackBarMessage.Type.Success,
                ),
            )
        }
    }

    // Runs the action now when logged in, otherwise keeps it until the user has authenticated
    private fun runAfterLogin(reason: RequestAuthInterimEvent.AuthReason, action: () -> Unit) {
        // The action is stored before the authentication event goes out, so it is already in place
        // when a login completes.
        if (userRepository.isLoggedIn()) {
            action()
        } else {
            pendingAction = action
            actionChannel.tryEmit(NavigationEvent.Authenticate(reason))
        }
    }

    /**
     * position is the job's index at call time; a pending save can run after the list has
     * changed, so the job is looked up by id when the result arrives.
     */
    private fun saveJobInternal(
        jobId: String,
        searchParams: SearchParams,
        trackingParams: JobTrackingParams?,
        saved: Boolean,
        position: Int,
    ) {
        viewModelScope.launch {
            updateJobSaved(
                jobId,
                searchParams.siteId,
                trackingParams?.searchId,
                saved,
            ).collect { result ->
                when (result) {
                    is Resource.Success -> {
                        // The job may have left the list since the request started; tracking is
                        // then skipped, and setJobSavedState leaves the list as it is because no
                        // id matches.
                        getJobs().firstOrNull { it.id == jobId }?.let {
                            analyticsHandler.trackSaveJob(it, true, screen)
                        }
                        setJobSavedState(jobId, saved)
                    }
                    is Resource.Error -> {
                        // Sets the flag back to its value before the toggle; for a logged-in user
                        // this undoes the immediate change made in toggleSaveJob.
                        setJobSavedState(jobId, !saved)
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun applyForJobAsync(jobId: String, shouldTrack: Boolean) {
        viewModelScope.launch {
            // Loading marks the job's row as busy, Error shows the error message, and Success
            // hands the profile to applyToJob. Every emission replaces the rows with the
            // badge-updated list, and a further Success from this stream would run applyToJob
            // again.
            getProfile.observeProfile().collect { result ->
                setUiItems(
                    when (result) {
                        is Resource.Success -> {
                            applyToJob(result.data, jobId, shouldTrack)
                            uiState.updateJobBadge(getUiItems(), jobId, isLoading = false)
                        }
                        is Resource.Error -> {
                            showApplyErrorMessage()
                            uiState.updateJobBadge(getUiItems(), jobId, isLoading = false)
                        }
                        is Resource.Loading -> {
                            uiState.updateJobBadge(getUiItems(), jobId, isLoading = true)
                        }
                    },
                )
            }
        }
    }

    private fun applyToJob(profile: Profile?, jobId: String, shouldTrack: Boolean) {
        // The tracking params for this index may be absent, so they are read with getOrNull and
        // passed on as null.
        val i = jobs.indexOfFirst { i -> i.id == jobId }
        val jobTrackingParams = jobTrackingParams.getOrNull(i)
        val searchParams = searchParams[i]
        val job = jobs[i]

        // With no profile, or an incomplete one, the user goes to the profile editor for this job,
        // and only the tracked event differs. Only a complete profile leads to submission.
        if (profile == null) {
            if (shouldTrack) {
                valdaTiaAnalytics.trackValdaTiaWithoutProfile(Screen.EvleRenMatches)
                valdaTiaAnalytics.trackInitiateCreateProfile(
                    Screen.EvleRenMatches,
                    sourcePage,
                )
            }
            actionChannel.tryEmit(
                NavigationEvent.CreateEditProfile(job.id),
            )
        } else if (!isProfileComplete.isProfileComplete(profile)) {
            if (shouldTrack) {
                valdaTiaAnalytics.trackValdaTiaWithIncompleteProfile(Screen.EvleRenMatches)
            }
            actionChannel.tryEmit(
                NavigationEvent.CreateEditProfile(job.id),
            )
        } else {
            if (shouldTrack) {
                valdaTiaAnalytics.trackValdaTiaWithCompleteProfile(Screen.EvleRenMatches)
            }
            // Recorded before submission starts, so it is logged even if submission later fails;
            // success is tracked separately below.
            analyticsHandler.trackApply(
                jobId = job.id,
                siteId = searchParams.siteId,
                jobTitle = job.content.title,
                jobLocation = job.content.location,
                sponsored = job.content.isSponsored,
                screen = screen,
                sourcePage = sourcePage,
            )
            viewModelScope.launch {
                // Each Resource state updates the job's busy badge; Success also tracks the
                // completed apply with the possibly null tracking params and shows the success
                // message.
                submitApplication.profileUpdates(
                    jobId = job.id,
                    siteId = searchParams.siteId,
                    sourcePage = sourcePage,
                    screen = screen,
                ).collect { result ->
                    when {
                        result is Resource.Error -> {
                            showApplyErrorMessage()
                            setUiItems(uiState.updateJobBadge(getUiItems(), jobId, isLoading = false))
                        }
                        result is Resource.Loading -> {
                            setUiItems(uiState.updateJobBadge(getUiItems(), jobId, isLoading = true))
                        }
                        result is Resource.Success -> {
                            analyticsHandler.trackApplySucceeded(jobId = job.id, jobTrackingParams)
                            showApplySuccessMessage()
                            setUiItems(uiState.updateJobBadge(getUiItems(), jobId, isLoading = false))
                        }
                    }
                }
            }
        }
    }

    private fun updateUiItems() {
        // Reads both jobs and the current rows, so it must run after jobs changes for the rows to
        // reflect it.
        setUiItems(uiState.mergeJobItems(getUiItems(), jobs, this))
    }

    fun setUiItems(items: List<JobViewState>) {
        uiItems.value = items
    }

    fun setJobSavedState(jobId: String, saved: Boolean) {
        // Only ids equal to jobId get the new flag; an unknown id leaves jobs equal, but the rows
        // are still re-merged.
        jobs = jobs.map { item ->
            if (jobId == item.id) {
                item.copy(userParam = item.userParam.copy(isSaved = saved))
            } else {
                item
            }
        }

        updateUiItems()
    }

    fun toggleSaveJob(jobId: String) {
        // Example: a logged-in user taps an unsaved job at index 2. saved becomes true, the row
        // updates at once and the request goes out now; on failure the flag returns to false. When
        // logged out, only the not-logged-in save is tracked, nothing changes on screen, and the
        // request waits for login.
        val i = jobs.indexOfFirst { i -> i.id == jobId }
        if (i < 0) return

        val job = jobs[i]
        val jobTrackingParams = jobTrackingParams.getOrNull(i)
        val searchParams = searchParams[i]
        // Captured at tap time, so a save that runs after login uses the state the user saw.
        val saved = !job.userParam.isSaved

        if (userRepository.isLoggedIn()) {
            setJobSavedState(jobId, saved)
        } else {
            analyticsHandler.trackSaveJob(jobs[i], false, screen)
        }

        // Saving is sent once the user is logged in
        runAfterLogin(RequestAuthInterimEvent.AuthReason.SaveJob) {
            saveJobInternal(
                jobId = jobId,
                searchParams = searchParams,
                trackingParams = jobTrackingParams,
                saved = saved,
                position = i,
            )
        }
    }

    override fun onApplyClicked(jobId: String) {
        // The id is expected to be in the list, since jobs is indexed directly with the result.
        // The apply start is tracked before the login gate in applyForJob.
        val jobIndex = jobs.indexOfFirst { it.id == jobId }
        val jobTrackingParams = jobTrackingParams.getOrNull(jobIndex)
        val job = jobs[jobIndex]
        analyticsHandler.trackApplyStarted(job, jobTrackingParams, screen)
        applyForJob(jobId)
    }

    override fun dispatchImpressions(timestamp: Long, attributes: List<ViewAttributes>, screen: Int) {
        // The screen parameter shadows the field and is forwarded as the Int the caller gives.
        analyticsHandler.trackImpressions(
            sourcePage,
            jobs,
            jobTrackingParams,
            timestamp,
            attributes,
            screen,
        )
    }

    override fun onJobClicked(jobId: String) {
        val jobIndex = jobs.indexOfFirst { it.id == jobId }
        val jobTrackingParams = jobTrackingParams.getOrNull(jobIndex)
        // The job's externalLink goes out as jobLink, and its sponsored flag as overrideSponsored.
        val applyId = jobs[jobIndex].content.externalLink
        val searchParams = searchParams[jobIndex]
        val job = jobs[jobIndex]
        analyticsHandler.trackJobClick(job, jobTrackingParams, sourcePage, screen)

        // A site id left empty in the search params falls back to the user's site id from the
        // repository.
        val siteId = searchParams.siteId.ifEmpty {
            userRepository.getSiteId()
        }

        val applyMode = jobs[jobIndex].content.isSponsored

        actionChannel.tryEmit(
            NavigationEvent.OpenJobDetails(
                jobId = jobId,
                jobLink = applyId,
                siteId = siteId,
                overrideSponsored = applyMode,
                searchInput = SearchInputs(searchParams, SearchContext(sourcePage)),
                trackingParams = jobTrackingParams,
                sourcePage = sourcePage,
            ),
        )
    }

    override fun onJobCopyLink(job: Job) {
        // copyJobLink is called inside a coroutine; the job is used as passed in, not looked up in
        // the list.
        viewModelScope.launch {
            copyExternalUrlUseCase.copyJobLink(job)
        }
    }

    /**
     * shouldTrack only gates the profile-state events in applyToJob; trackApply and the success
     * tracking run regardless.
     */
    fun applyForJob(jobId: String, shouldTrack: Boolean = true) {
        runAfterLogin(RequestAuthInterimEvent.AuthReason.ApplyForJob) {
            applyForJobAsync(jobId, shouldTrack)
        }
    }

    fun getActionChannel() = actionChannel

    fun getJobs() = jobs

    fun getApplyState() = applyState.value

    fun getUiItems() = uiItems.value

    /**
     * Sets jobs and both parameter lists from the same items so index i lines up across them, then
     * stores page and screen and rebuilds rows.
     */
    fun setSearchResults(
        jobItems: List<JobListItem>,
        sourcePage: SourcePage,
        screen: Screen,
    ) {
        setJobs(jobItems.map { it.job })
        searchParams = jobItems.map { it.searchParams }
        this.sourcePage = sourcePage
        this.screen = screen
        jobTrackingParams = jobItems.map { it.trackingParams }
        updateUiItems()
    }

    fun runPendingAction() {
        // The field is cleared before invoking, so an action that calls runAfterLogin again can
        // store a new pending action without it being wiped afterward.
        val pendingAction = pendingAction
        this.pendingAction = null
        pendingAction?.invoke()
    }

    fun trackScreenExit() {
        analyticsHandler.resetTrackers()
    }

    override fun onSaveJobClicked(jobId: String) {
        // toggleSaveJob does not suspend; it runs here inside viewModelScope.
        viewModelScope.launch {
            toggleSaveJob(jobId)
        }
    }

    fun setJobs(jobs: List<Job>) {
        // Does not refresh the rows; callers follow with updateUiItems.
        this.jobs = jobs
    }
}
