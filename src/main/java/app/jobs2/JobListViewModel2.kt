/*
 * Drives a list of job cards and publishes it as JobViewState on jobItemsFlow. It keeps the domain
 * jobs, search params and tracking params in three lists that share indexes, and maps them through
 * a JobDetailMapper. Card actions become analytics calls, NavigationEvents and snackbars. load
 * must run first, because it sets the coroutine scope and the lateinit fields that every other
 * method reads. Save and apply go through runOrRequireLogin, which either runs the action at once
 * or stores it, emits Authenticate, and runs it when a user id next arrives. Apply loads the
 * profile, then either submits the application or sends the user to create or edit the profile,
 * moving that job's loading badge as results arrive.
 */
package app.jobs2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.analytics.tracking2.AnalyticsTracker
import resource.Resource
import app.jobdetail.JobDetailMapper
import app.jobdetail.domain.SavedJobUpdater
import app.jobmatch.UserParamJobMapper
import app.jobs.JobLinkCopier
import app.jobs.UserRepository
import app.jobs.cache.JobEngagementCache
import app.network.FeatureFlag
import app.network.FeatureManager
import app.profile.ProfileCompletenessChecker
import app.profile.ProfileLoader
import app.profile.apply.ValdaTiaAnalytics
import app.profile3.Profile
import app.snackbar.SnackBarMessage
import app.analytics.tracking.ViewAttributes
import app.evleren.view.JobViewState
import providers.JobViewStateMapperFactory
import com.dorvodex.android.R
import com.dorvodex.android.analytics.impression.JobListImpressionDispatcher
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import home.auth.RequestAuthInterimEvent
import jobs.recommendations.ProfileUpdatesFlowFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class JobListViewModel2 constructor(
    private val analyticsHandler: AnalyticsTracker,
    private val updateJobSaved: SavedJobUpdater,
    private val syncJobs: UserParamJobMapper,
    private val getProfile: ProfileLoader,
    private val isProfileCompleteUseCase: ProfileCompletenessChecker,
    private val submitApplication: ProfileUpdatesFlowFactory,
    private val userParamStore: JobEngagementCache,
    private val userRepository: UserRepository,
    private val featureManager: FeatureManager,
    private val mapperFactory: JobViewStateMapperFactory,
    private val valdaTiaAnalyticsHandler: ValdaTiaAnalytics,
    private val copyExternalUrlToClipboardUseCase: JobLinkCopier,
) : JobListImpressionDispatcher, JobListActions {
    /**
     * Assigned only in load; any method that launches a coroutine before load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModelScope: CoroutineScope

    /**
     * Index i matches searchParams[i] and jobTrackingParams[i] as built in load. Updates replace
     * the list with a mapped copy in the same order, so those indexes keep lining up.
     */
    var jobs: List<Job> = emptyList()

    private lateinit var searchParams: List<SearchParams>
    private lateinit var jobTrackingParams: List<JobTrackingParams>
    private lateinit var sourcePage: SourcePage
    private lateinit var screen: Screen

    /**
     * Created with default capacity, so send suspends until the collector started in load
     * receives; this is why the snackbar helpers send from a launched coroutine.
     */
    private val uiEvents = Channel<SnackBarMessage>()
    private val jobListState = MutableStateFlow<List<JobViewState>>(emptyList())

    /**
     * With DROP_OLDEST, tryEmit never fails. A slow collector sees only the newest pending event,
     * and with no collector the event is lost, since there is no replay.
     */
    val events = MutableSharedFlow<NavigationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Holds at most one action; a second logged-out call to runOrRequireLogin replaces the first.
     */
    private var pendingAction: (() -> Unit)? = null

    var snackbar: SnackBarMessage? by mutableStateOf<SnackBarMessage?>(null)
        private set
    val jobItemsFlow = jobListState.asStateFlow()

    /**
     * runBlocking blocks the constructing thread until the flag is read. The flag is read only
     * once, so the mapper chosen stays the same for this instance's lifetime.
     */
    private val jobMapper: JobDetailMapper = mapperFactory.provide(runBlocking {
        featureManager.isEnabled(FeatureFlag.ONE_CLICK_APPLY)
    })

    /**
     * Each call launches three more collectors in the given scope before it assigns the list
     * fields and publishes.
     */
    fun load(
        viewModelScope: CoroutineScope,
        jobItems: List<JobListItem>,
        sourcePage: SourcePage,
        screen: Screen,
    ) {
        this.viewModelScope = viewModelScope
        viewModelScope.launch {
            // Each emission from the engagement cache re-applies user params to the current jobs
            // and republishes them.
            userParamStore.eventFlow.collect {
                jobs = syncJobs.applyUserParams(jobs)
                publishJobs()
            }
        }

        viewModelScope.launch {
            // Repeats of the same id are ignored before null ids are skipped. The pending action
            // runs once per sign-in, also of the same user after a logout, not on every re-emission.
            userRepository.userIdFlow
                .distinctUntilChanged()
                .filterNotNull()
                .collect {
                    consumePendingAction()
                }
        }

        viewModelScope.launch {
            // collectLatest cancels a running delay when a newer message arrives. If two messages
            // come within 50 ms, only the second is shown.
            uiEvents.consumeAsFlow().collectLatest {
                // clear the current snackbar briefly before showing the next one
                snackbar = null
                delay(50L)
                snackbar = it
            }
        }

        // All three lists come from the same jobItems, so position i in each describes the same
        // card.
        this.jobs = jobItems.map { it.job }
        this.searchParams = jobItems.map { it.searchParams }
        this.sourcePage = sourcePage
        this.screen = screen
        this.jobTrackingParams = jobItems.map { it.trackingParams }
        publishJobs()
    }

    /**
     * The field is cleared before the action is invoked. An action that stores a new pending
     * action therefore keeps it, and a nested call cannot run the same action twice.
     */
    fun consumePendingAction() {
        val action = pendingAction
        pendingAction = null
        action?.invoke()
    }

    /**
     * Login is checked synchronously. When logged out, the action waits in pendingAction until
     * consumePendingAction runs after a non-null user id.
     */
    private fun runOrRequireLogin(
        authReason: RequestAuthInterimEvent.AuthReason,
        action: () -> Unit
    ) {
        if (userRepository.isLoggedIn()) {
            action()
        } else {
            // store action and execute it later
            pendingAction = action
            events.tryEmit(
                NavigationEvent.Authenticate(
                    authReason
                )
            )
        }
    }

    /**
     * jobId must be in jobs. indexOfFirst gives -1 otherwise, and jobs[-1] throws even though
     * getOrNull returns null for the tracking params.
     */
    override fun onJobClicked(jobId: String) {
        val indexOfJob = jobs.indexOfFirst { it.id == jobId }
        val jobTrackingParams = jobTrackingParams.getOrNull(indexOfJob)
        val jobHeadline = jobs[indexOfJob].content.title
        val searchParams = searchParams[indexOfJob]
        val job = jobs[indexOfJob]

        analyticsHandler.trackJobClick(
            job,
            jobTrackingParams,
            sourcePage,
            screen
        )
        // An empty site id in the card's search params falls back to the user's site: "" becomes
        // getSiteId(), while a non-empty value is kept.
        val siteId = searchParams.siteId.ifEmpty { userRepository.getSiteId() }
        events.tryEmit(
            NavigationEvent.OpenJobDetails(
                jobId,
                jobHeadline,
                siteId,
                jobs[indexOfJob].content.isSponsored,
                SearchInputs(
                    searchParams,
                    SearchContext(
                        sourcePage = sourcePage
                    )
                ),
                jobTrackingParams,
                sourcePage
            )
        )
    }

    /**
     * Tracks the apply start first, then hands off to applyForJob with fetchProfile left at true.
     */
    override fun onApplyClicked(jobId: String) {
        val indexOfJob = jobs.indexOfFirst { it.id == jobId }
        val jobTrackingParams = jobTrackingParams.getOrNull(indexOfJob)
        val job = jobs[indexOfJob]
        analyticsHandler.trackApplyStarted(
            job,
            jobTrackingParams,
            screen
        )
        applyForJob(jobId)
    }

    /**
     * The whole flow sits behind the login gate, so a logged-out tap is replayed after sign-in.
     * fetchProfile only decides whether the ValdaTia analytics fire; the profile is observed
     * either way.
     */
    fun applyForJob(
        jobId: String,
        fetchProfile: Boolean = true,
    ) = runOrRequireLogin(RequestAuthInterimEvent.AuthReason.ApplyForJob) {
        viewModelScope.launch {
            // The collector stays active for every emission of observeProfile, and each Success
            // emission calls processApplyResult again.
            getProfile.observeProfile().collect { result ->
                when (result) {
                    is Resource.Error -> {
                        showErrorSnackbar()
                        jobListState.value = jobMapper.updateJobBadge(
                            currentState = jobListValue,
                            jobId = jobId,
                            isLoading = false
                        )
                    }

                    is Resource.Loading -> {
                        jobListState.value = jobMapper.updateJobBadge(
                            currentState = jobListValue,
                            jobId = jobId,
                            isLoading = true
                        )
                    }
                    is Resource.Success -> {
                        // processApplyResult launches the submission in its own coroutine, so this
                        // reset of the badge can be followed by the submission's own Loading
                        // state.
                        processApplyResult(
                            result.data,
                            jobId,
                            fetchProfile
                        )
                        jobListState.value = jobMapper.updateJobBadge(
                            currentState = jobListValue,
                            jobId = jobId,
                            isLoading = false
                        )
                    }
                }
            }
        }
    }

    /**
     * Chooses one of three paths: with no profile, open create/edit; with a complete profile,
     * track and submit; with an incomplete profile, open create/edit. jobId must still be present
     * in jobs.
     */
    private fun processApplyResult(
        profile: Profile?,
        jobId: String,
        fetchProfile: Boolean,
    ) {
        val indexOfJob = jobs.indexOfFirst { it.id == jobId }
        val jobTrackingParams = jobTrackingParams.getOrNull(indexOfJob)
        val searchParams = searchParams[indexOfJob]
        val job = jobs[indexOfJob]

        if (profile == null) {
            if (fetchProfile) {
                valdaTiaAnalyticsHandler.trackValdaTiaWithoutProfile(screen)
                valdaTiaAnalyticsHandler.trackInitiateCreateProfile(
                    screen,
                    sourcePage
                )
            }
            // Both the null-profile and incomplete-profile paths emit the same CreateEditProfile
            // event for this job; only the analytics differ.
            events.tryEmit(
                NavigationEvent.CreateEditProfile(
                    job.id,
                )
            )
        } else {
            if (isProfileCompleteUseCase.isProfileComplete(profile)) {

                if (fetchProfile) {
                    valdaTiaAnalyticsHandler.trackValdaTiaWithCompleteProfile(screen)
                }
                val siteId = searchParams.siteId.ifEmpty { userRepository.getSiteId() }

                analyticsHandler.trackApply(
                    job.id,
                    siteId,
                    job.content.title,
                    job.content.location,
                    job.content.isSponsored,
                    screen,
                    sourcePage
                )

                // The submission flow drives the badge and snackbars on its own; a Success also
                // records trackApplySucceeded with the tracking params found at the time of the
                // tap.
                viewModelScope.launch {
                    submitApplication.profileUpdates(
                        job.id,
                        siteId,
                        sourcePage,
                        screen
                    ).collect { result ->
                        when (result) {
                            is Resource.Error -> {
                                showErrorSnackbar()
                                jobListState.value = jobMapper.updateJobBadge(
                                    currentState = jobListValue,
                                    jobId = jobId,
                                    isLoading = false
                                )
                            }
                            is Resource.Loading -> {
                                jobListState.value = jobMapper.updateJobBadge(
                                    currentState = jobListValue,
                                    jobId = jobId,
                                    isLoading = true
                                )
                            }
                            is Resource.Success -> {
                                analyticsHandler.trackApplySucceeded(
                                    job.id,
                                    jobTrackingParams
                                )
                                showSuccessSnackbar()
                                jobListState.value = jobMapper.updateJobBadge(
                                    currentState = jobListValue,
                                    jobId = jobId,
                                    isLoading = false
                                )
                            }
                        }
                    }
                }
            } else {
                if (fetchProfile) {
                    valdaTiaAnalyticsHandler.trackValdaTiaWithIncompleteProfile(screen)
                }
                events.tryEmit(
                    NavigationEvent.CreateEditProfile(
                        job.id,
                    )
                )
            }
        }
    }

    /**
     * Passes the whole jobs and tracking lists with the given timing, so load must have run for
     * sourcePage and jobTrackingParams to be set.
     */
    override fun dispatchImpressions(
        startTimestamp: Long,
        attributes: List<ViewAttributes>,
        lifecycleEvent: Int,
    ) {
        analyticsHandler.trackImpressions(
            sourcePage,
            jobs,
            jobTrackingParams,
            startTimestamp,
            attributes,
            lifecycleEvent
        )
    }

    /**
     * Merges the current jobs into the existing view state and passes this instance as the card
     * action handler.
     */
    private fun publishJobs() {
        jobListState.value = jobMapper.mergeJobItems(jobListValue, jobs, this)
    }

    private fun showErrorSnackbar() {
        // Launched so the suspending send on the rendezvous channel does not block the caller.
        viewModelScope.launch {
            uiEvents.send(
                SnackBarMessage(
                    R.string.failed_to_save_job,
                    type = SnackBarMessage.Type.Error
                )
            )
        }
    }

    private fun showSuccessSnackbar() {
        viewModelScope.launch {
            uiEvents.send(
                SnackBarMessage(
                    R.string.job_application_success_toast,
                    type = SnackBarMessage.Type.Success
                )
            )
        }
    }

    /**
     * Copies only the job with a matching id and keeps list order. When no job matches, the list
     * is unchanged but is still republished.
     */
    private fun setJobSaved(jobId: String, value: Boolean) {
        jobs = jobs.map {
            if (jobId == it.id) {
                it.copy(userParam = it.userParam.copy(isSaved = value))
            } else {
                it
            }
        }
        publishJobs()
    }

    private fun toggleJobSaved(jobId: String) {
        // An unknown id returns early here, unlike onJobClicked and onApplyClicked.
        val indexOfJob = jobs.indexOfFirst { it.id == jobId }.takeIf { it >= 0 } ?: return
        val job = jobs[indexOfJob]
        val jobTrackingParams = jobTrackingParams.getOrNull(indexOfJob)
        val searchParams = searchParams[indexOfJob]
        // The target value is taken when the tap happens, so a save deferred until after sign-in
        // applies this value rather than re-reading the job.
        val shouldBeSaved = !job.userParam.isSaved
        // When logged in, the list updates at once. For example, with an unsaved job it shows
        // saved, requests true, and reverts to false on Error. When logged out, a failed save is
        // tracked and nothing changes until the deferred action succeeds.
        if (userRepository.isLoggedIn()) {
            setJobSaved(jobId, shouldBeSaved)
        } else {
            analyticsHandler.trackSaveJob(job, false, screen)
        }
        runOrRequireLogin(RequestAuthInterimEvent.AuthReason.SaveJob) {
            viewModelScope.launch {
                val siteId = searchParams.siteId.ifEmpty { userRepository.getSiteId() }
                updateJobSaved(
                    jobId,
                    jobTrackingParams?.searchId,
                    null,
                    shouldBeSaved
                ).collect {
                    if (it is Resource.Success) {
                        // jobs is read again by id, so the tracked job includes any updates made
                        // since the click, and a list changed meanwhile does not shift it.
                        jobs.firstOrNull { it.id == jobId }?.let {
                            analyticsHandler.trackSaveJob(it, true, screen)
                        }
                        setJobSaved(jobId, shouldBeSaved)
                    } else if (it is Resource.Error) {
                        // On Error the job is set to the opposite of the requested value, undoing
                        // the optimistic update.
                        setJobSaved(jobId, !shouldBeSaved)
                    }
                }
            }
        }
    }

    /**
     * Snapshot of the latest published state, read by publishJobs and every badge update as the
     * base to change.
     */
    val jobListValue get() = jobListState.value

    override fun onJobCopyLink(job: Job) {
        // Runs in viewModelScope, so load must have been called.
        viewModelScope.launch {
            copyExternalUrlToClipboardUseCase.copyJobLink(job)
        }
    }

    override fun onSaveJobClicked(jobId: String) {
        // Runs in viewModelScope, so load must have been called before the first save tap.
        viewModelScope.launch {
            toggleJobSaved(jobId)
        }
    }
}
