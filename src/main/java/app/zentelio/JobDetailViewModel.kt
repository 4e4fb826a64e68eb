/*
 * Drives a job-detail screen: on creation it reads the request stored under "job_description" in
 * the saved state, observes that job through the interactor, and maps every Resource it emits into
 * a Compose-observable view state, then loads a salary suggestion after each Success. One-off
 * navigation and UI effects go out through a buffered channel exposed as events. Actions that need
 * a signed-in user pass through requireLogin, which either runs them at once or parks one in
 * pendingApplyAction and asks for authentication; the userId collector in init later runs it.
 * After a link-out, a feedback effect waits in feedbackEffectPending until the screen calls
 * runPendingFeedbackAction.
 */
package app.zentelio

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import resource.Resource
import app.jobdetail.domain.JobAlertCreator
import app.jobdetail.domain.JobDetailInteractor
import app.jobdetail.domain.SavedJobUpdater
import app.jobs.UserRepository
import app.network.FeatureFlag
import app.network.FeatureManager
import app.salary2.SalarySuggestionFetcher
import app.snackbar.SnackBarMessage
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import home.auth.RequestAuthInterimEvent.AuthReason
import jobdetail.JobDetailData
import jobdetail.JobDetailEffect
import jobdetail.JobDetailViewState
import jobdetail.feedback.FeedbackProgressReducer
import jobdetail.feedback.FeedbackStateReducer
import jobdetail.feedback.JobDetailViewStateMapper
import jobdetail.tracking.JobDetailAnalytics
import jobdetail.tracking.ViewAttributes
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import salary.SalarySuggestionViewMapper

class JobDetailViewModel(
    private val jobDetailViewStateMapper: JobDetailViewStateMapper,
    private val deleteJobViewStateMapper: FeedbackStateReducer,
    private val saveJobViewStateMapper: FeedbackProgressReducer,
    private val getSalarySuggestionUseCase: SalarySuggestionFetcher,
    private val salarySuggestionViewMapper: SalarySuggestionViewMapper,
    private val saveSearchFromJobDetail: JobAlertCreator,
    private val updateJobSaved: SavedJobUpdater,
    private val analyticsHandler: JobDetailAnalytics,
    private val savedStateHandle: SavedStateHandle,
    private val getData: JobDetailInteractor,
    private val userRepository: UserRepository,
    private val featureManager: FeatureManager,
) : ViewModel() {

    /**
     * Read by the UI and by the save, unsave and salary logic as the current state; outside code
     * can only read it, and setUiState is the only writer.
     */
    var viewState by mutableStateOf(jobDetailViewStateDefault())
        private set

    /**
     * Set together with viewState in setUiState, so both always hold the same value.
     */
    private var _viewState = MutableStateFlow(jobDetailViewStateDefault())

    /**
     * Last job data received, with isSponsored replaced by the request's overrideSponsored; it
     * stays null until the first Resource with data arrives, and most public handlers return early
     * while it is null.
     */
    private var currentJob: JobDetailData? = null

    /**
     * Holds at most one action from apply or save that is waiting for sign-in; a later
     * requireLogin call made while signed out replaces it.
     */
    private var pendingApplyAction: (() -> Unit)? = null

    /**
     * Taken from the request on each loadJobDetails call; trackAttributes does nothing while it is
     * null.
     */
    private var trackingParams: JobTrackingParams? = null

    var dialog by mutableStateOf<SnackBarMessage?>(null)
        private set

    /**
     * With a BUFFERED channel, effects sent before the screen collects are kept up to the buffer
     * size; receiveAsFlow hands each effect to only one collector.
     */
    private val _events = Channel<JobDetailEffect>(Channel.BUFFERED)

    /**
     * Armed in onLinkoutClicked and consumed once by runPendingFeedbackAction.
     */
    private var feedbackEffectPending: (() -> Unit)? = null

    val events: Flow<JobDetailEffect>
        get() = _events.receiveAsFlow()

    init {
        // Once a user is signed in, run the action that was waiting for authentication.
        viewModelScope.launch {
            // distinctUntilChanged before filterNotNull means the pending action fires on each
            // sign-in, also of the same account after a logout, not on repeated emissions of an id.
            userRepository.userIdFlow
                .distinctUntilChanged()
                .filterNotNull()
                .collect {
                    runPendingAction()
                }
        }
        loadJobDetails()
    }

    /**
     * Read from the saved state on every access and never cached; it throws if the key is absent,
     * so init fails for a screen opened without a request.
     */
    val jobDescriptionArgs: JobDetailsRequest
        get() = savedStateHandle.get<JobDetailsRequest>("job_description")
            ?: throw IllegalArgumentException("Parameters must not be empty")

    /**
     * Appended after a "?" to the job's share link in shareJob.
     */
    private val shareUtmQuery: String
        get() = "utm_campaign=shared_via_android_app&utm_medium=referral&utm_source=job_sharing"

    private fun jobDetailViewStateDefault() = JobDetailViewState()

    /**
     * Reads the request, resets impression timing, then collects the interactor's flow; refresh
     * and the retry action built for the error state both come back here.
     */
    private fun loadJobDetails() {
        val jobArgs = jobDescriptionArgs
        trackingParams = jobArgs.trackingParams
        val searchParams = jobArgs.searchInput
        // With no search input, keywords and location are passed as null.
        val params = searchParams?.searchParams
        analyticsHandler.resetImpressionTiming()

        viewModelScope.launch {
            getData.observeJobDetail(
                jobId = jobArgs.jobId,
                siteId = jobArgs.siteId,
                keywords = params?.keywords,
                location = params?.location,
                isFromSearch = jobArgs.overrideSponsored,
            ).collect { resource: Resource<JobDetailData> ->
                resource.data?.let { jobDetailData ->
                    currentJob = copyJobState(jobDetailData)
                }
                // Every emission, loading and error included, is mapped; the mapper receives
                // loadJobDetails as its retry action and goBack as its dismiss action.
                setUiState(
                    jobDetailViewStateMapper.mapInputToState(
                        input = resource,
                        refreshAction = ::loadJobDetails,
                        dismissAction = { goBack() },
                    ),
                )
                // Display tracking and the salary fetch run on each Success emission, not only the
                // first one.
                if (resource is Resource.Success) {
                    analyticsHandler.trackJobDetailsDisplayed(currentJob!!.jobDetail.job, trackingParams)
                    loadSalarySuggestion()
                }
            }
        }
    }

    /**
     * Used for quick-apply jobs. The apply is tracked before the login check, so it is recorded
     * even when sign-in is still required.
     */
    private fun applyFromSearchResults(jobData: JobDetailData) {
        viewModelScope.launch {
            val sourcePage = resolveSourcePage(jobData.job)
            analyticsHandler.trackValdaTia(jobData.job, trackingParams, sourcePage)
            requireLogin(AuthReason.ApplyForJob) { emitApplyWithProfile(jobData) }
        }
    }

    private fun emitApplyWithProfile(jobData: JobDetailData) {
        val job = jobData.jobDetail.job
        // The normalised title is preferred, and the raw title is used when it is null.
        val title = job.content.normalisedTitle ?: job.content.title
        sendEvent(
            JobDetailEffect.ApplyWithProfile(
                jobId = job.id,
                jobTitle = title,
                employer = job.content.employer,
                location = job.content.location,
                isSponsored = job.content.isSponsored,
                countryCode = job.content.countryCode,
                sourcePage = jobDescriptionArgs.sourcePage,
                applyingFromSerp = jobDescriptionArgs.launchedFrom == Screen.SearchResults,
                trackingParams = trackingParams,
                searchInputs = jobDescriptionArgs.searchInput,
            ),
        )
    }

    private fun applyFromJobDetail(jobData: JobDetailData) {
        requireLogin(AuthReason.ApplyForJob) { emitApplyNavigation(jobData) }
    }

    /**
     * Opens the link-out dialog, with the save-search checkbox preset from the job data.
     */
    private fun emitApplyNavigation(jobData: JobDetailData) =
        sendEvent(
            JobDetailEffect.ShowApplyLinkOutDialog(
                saveSearchCheckboxChecked = jobData.saveSearchCheckboxDefaultChecked,
            ),
        )

    /**
     * SearchResult only when both hold: launched from search results and sponsored. For example,
     * launched from SearchResults with isSponsored false gives JobDetail. Since currentJob's
     * isSponsored comes from overrideSponsored, this follows the request flag.
     */
    private fun resolveSourcePage(job: Job) =
        if (jobDescriptionArgs.launchedFrom == Screen.SearchResults && job.content.isSponsored) {
            SourcePage.SearchResult
        } else {
            SourcePage.JobDetail
        }

    /**
     * Returns when there is no job or the state already shows it as saved. Each emission from the
     * updater is merged into the viewState of that moment, and save analytics fire only on
     * Success.
     */
    private fun saveJob(fromConfirmSaveToggle: Boolean = false) {
        val job = currentJob?.job ?: return
        if (viewState.isSaved) return
        viewModelScope.launch {
            updateJobSaved(
                jobId = job.id,
                sourcePage = jobDescriptionArgs.sourcePage.value,
                searchId = trackingParams?.searchId,
                isSaved = true,
            ).collect { resource ->
                if (resource is Resource.Success) {
                    analyticsHandler.trackSaveJob(job)
                }
                setUiState(saveJobViewStateMapper.applyLoadedFlag(resource, viewState))
            }
        }
    }

    /**
     * Copies jobDetailData.job with content.isSponsored set to the request's overrideSponsored,
     * and stores that copy as jobDetail.job; all other fields are carried over by copy.
     */
    private fun copyJobState(
        jobDetailData: JobDetailData,
    ): JobDetailData {
        val updatedJob = jobDetailData.job.copy(
            content = jobDetailData.job.content.copy(
                isSponsored = jobDescriptionArgs.overrideSponsored,
            ),
        )
        return jobDetailData.copy(
            jobDetail = jobDetailData.jobDetail.copy(
                job = updatedJob,
            ),
        )
    }

    /**
     * The reverse of saveJob: it returns unless the job is saved, and it sends no analytics on
     * success.
     */
    private fun unsaveJob() {
        val job = currentJob?.job ?: return
        if (!viewState.isSaved) return
        viewModelScope.launch {
            updateJobSaved(
                jobId = job.id,
                sourcePage = jobDescriptionArgs.sourcePage.value,
                searchId = trackingParams?.searchId,
                isSaved = false,
            ).collect { resource ->
                setUiState(deleteJobViewStateMapper.applyErrorFlag(resource, viewState))
            }
        }
    }

    /**
     * Passes the current job's raw title and the request's siteId; only a result with non-null
     * data updates the state, merged into viewState as it is when the result arrives.
     */
    private fun loadSalarySuggestion() {
        viewModelScope.launch {
            getSalarySuggestionUseCase.fetchSalarySuggestion(
                title = currentJob?.job?.content?.title,
                code = jobDescriptionArgs.siteId,
            ).data?.let {
                setUiState(
                    jobDetailViewStateMapper.withSalarySuggestion(
                        currentJobDetailViewState = viewState,
                        salarySuggestionViewState = salarySuggestionViewMapper.toUiModel(it),
                    ),
                )
            }
        }
    }

    fun goBack() = sendEvent(JobDetailEffect.GoBack)

    fun onShareClicked() {
        currentJob?.job?.let(analyticsHandler::trackApplyReturnDismissed)
    }

    fun onReportClicked() {
        currentJob?.job?.let(analyticsHandler::trackApplyReturnShown)
    }

    /**
     * Clears the slot before invoking, so an action that calls requireLogin again can park a new
     * action without it being wiped afterwards. Runs on each sign-in emission as well as when
     * called directly.
     */
    fun runPendingAction() {
        val action = pendingApplyAction
        pendingApplyAction = null
        action?.invoke()
    }

    fun onOpenCompany() {
        currentJob?.job?.let(analyticsHandler::trackApplyLinkoutDismissed)
    }

    fun onSaveConfirmed(saveSearchCheckboxDefaultChecked: Boolean?) {
        currentJob?.job?.let { analyticsHandler.trackApplyLinkoutShown(it, saveSearchCheckboxDefaultChecked) }
    }

    fun refresh() = loadJobDetails()

    /**
     * Cleared before invoking for the same reason as runPendingAction, so each armed effect is
     * sent at most once.
     */
    fun runPendingFeedbackAction() {
        val action = feedbackEffectPending
        feedbackEffectPending = null
        action?.invoke()
    }

    fun onSearchParamsChanged(searchParams: SearchParams) {
        viewModelScope.launch {
            sendEvent(JobDetailEffect.RelatedSearch(searchParams))
        }
    }

    /**
     * Tracks the link-out, optionally creates an alert, and only when contentUri is non-null opens
     * the link and arms feedback. The flag is read inside a coroutine, so feedbackEffectPending is
     * set only after isEnabled returns, and its value is fixed at link-out time.
     */
    fun onLinkoutClicked(createAlert: Boolean) {
        val data = currentJob ?: return
        val sourcePage = resolveSourcePage(data.job)
        analyticsHandler.trackApplyLinkoutViewed(data.job, trackingParams, sourcePage)

        if (createAlert) {
            saveSearchFromJobDetail(
                data.job,
                SourcePage.JobDetailLinkoutModal.value,
                jobDescriptionArgs.searchInput?.searchParams,
            )
        }
        data.contentUri?.let { jobUri ->
            sendEvent(JobDetailEffect.OpenExternalLink(jobUri))
            viewModelScope.launch {
                val aggregatedFeedbackEnabled = featureManager.isEnabled(FeatureFlag.AGGREGATED_FEEDBACK)
                feedbackEffectPending = {
                    if (aggregatedFeedbackEnabled) {
                        sendEvent(JobDetailEffect.DisplayAggregatedFeedback)
                    } else {
                        sendEvent(JobDetailEffect.ShowApplyReturnDialog)
                    }
                }
            }
        }
    }

    /**
     * Impressions are reset before the ViewModel's own cleanup.
     */
    override fun onCleared() {
        analyticsHandler.resetImpressions()
        super.onCleared()
    }

    /**
     * Opens reportAdUri when it is present and does nothing otherwise.
     */
    fun onOpenSourceUri() {
        currentJob?.reportAdUri?.let {
            sendEvent(JobDetailEffect.OpenExternalLink(it))
        }
    }

    /**
     * Tracks the start of the save before the login check. After sign-in it may create an alert,
     * then calls saveJob, which does nothing if the job is already saved; the alert is still
     * created in that case.
     */
    fun onSaveClicked(reportJobAlert: Boolean = false) {
        currentJob?.let { jobData ->
            analyticsHandler.initiateSaveJob(jobData.job)
            requireLogin(AuthReason.SaveJob) {
                afterSaveRequested(reportJobAlert, jobData)
            }
        }
    }

    private fun afterSaveRequested(
        createAlert: Boolean,
        jobData: JobDetailData,
    ) {
        if (createAlert) {
            saveSearchFromJobDetail(
                jobData.job,
                SourcePage.JobDetailLinkoutModal.value,
                jobDescriptionArgs.searchInput?.searchParams,
            )
        }
        saveJob(fromConfirmSaveToggle = true)
    }

    /**
     * The start of the save is tracked only when the job is not yet saved. onSaveResult reads
     * isSaved when it runs, possibly after sign-in, so the toggle goes by the state at that
     * moment.
     */
    fun onSaveToggle() {
        val job = currentJob?.job ?: return
        if (!viewState.isSaved) analyticsHandler.initiateSaveJob(job)
        requireLogin(AuthReason.SaveJob) { onSaveResult() }
    }

    private fun onSaveResult() = if (viewState.isSaved) unsaveJob() else saveJob()

    /**
     * isQuickApply picks the path: the profile apply effect for quick apply, the link-out dialog
     * otherwise.
     */
    fun onApplyClicked() {
        val data = currentJob ?: return
        if (viewState.isQuickApply) {
            applyFromSearchResults(data)
        } else {
            applyFromJobDetail(data)
        }
    }

    fun trackViewed() {
        currentJob?.job?.let(analyticsHandler::trackApplyConfirmed)
    }

    /**
     * Skipped when there is no job or no tracking params. The timestamp is passed as epochMilllis
     * and durationThreshold as dataOffset.
     */
    fun trackAttributes(
        impressionStartTimestamp: Long,
        attributes: ViewAttributes,
        durationThreshold: Int,
    ) {
        val data = currentJob ?: return
        val params = trackingParams ?: return
        analyticsHandler.trackSalaryGraphImpression(
            epochMilllis = impressionStartTimestamp,
            attributes = attributes,
            dataOffset = durationThreshold,
            job = data.job,
            trackingParams = params,
        )
    }

    /**
     * Shows a success snackbar; its dismissal callback clears dialog again.
     */
    fun showDialog() {
        dialog = SnackBarMessage(
            message = 2131951976,
            type = SnackBarMessage.Type.Success,
            onDismissed = ::dismissDialog,
        )
    }

    private fun dismissDialog() {
        dialog = null
    }

    /**
     * Tracks the share, then sends the title and the share link with UTM parameters; with no job,
     * neither step happens.
     */
    fun shareJob() {
        currentJob?.job?.let(analyticsHandler::trackShare)
        // Append UTM tracking parameters to the shared link.
        currentJob?.job?.let {
            sendEvent(JobDetailEffect.ShareJob(it.content.title, "${it.content.shareLink}?$shareUtmQuery"))
        }
    }

    private fun requireLogin(
        reason: AuthReason,
        action: () -> Unit,
    ) {
        // The login check is synchronous. A signed-in user gets the action at once; otherwise the
        // action waits for the next sign-in seen by the init collector.
        if (userRepository.isLoggedIn()) {
            action()
        } else {
            pendingApplyAction = action
            sendEvent(JobDetailEffect.Authenticate(reason))
        }
    }

    /**
     * trySend never suspends; when the buffer is full it fails and that effect is not delivered.
     */
    private fun sendEvent(event: JobDetailEffect) {
        _events.trySend(event)
    }

    private fun setUiState(state: JobDetailViewState) {
        viewState = state
        _viewState.value = state
    }
}
