/*
 * Drives the on-platform matches screen by turning login state and profile results into one
 * content state: loading, sign-in and sign-up actions, a create-profile action, an error, or a
 * paged job list. Dialog and snackbar state are Compose state, and navigation goes out as a
 * one-shot flow. Job pages come from uiFlow, which restarts the search whenever the user id or
 * profile emits, and pairs each page with in-flight apply markers and engagement-cache events.
 * observeProfile keeps one profile collector alive and is relaunched after login, on known profile
 * results and on error retries. Card actions build a Job from the two caches and report analytics
 * before acting.
 */
package com.dorvodex.android.features.onplatform.presentation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.analytics.UserAnalyticsTracker
import resource.Resource
import Oe.ErrorScreenViewState
import app.jobdetail.ErrorStateMapper
import app.jobdetail.domain.SavedJobUpdater
import app.jobs.JobLinkCopier
import app.jobs.UserRepository
import app.jobs.analytics.ImpressionDispatcher
import app.jobs.analytics.JobEventTracker
import app.jobs.analytics.MatchJobViewAttributes
import app.jobs.cache.JobCache
import app.jobs.cache.JobEngagementCache
import app.location.PermissionRationale as DialogState
import app.network.FeatureFlag
import app.network.FeatureManager
import app.onplatform.jobs.JobCardMapper
import app.onplatform.view.OnPlatformViewState as OnPlatformContentState
import app.profile.ProfileCompletenessChecker
import app.profile.ProfileLoader
import app.profile.ProfileRepository
import app.profile3.Profile
import app.profile3.ProfileResult
import app.search.NotificationPermissionChecker as ShouldShowPNPermissionDialogUseCase
import app.search2.PushNotificationRationaleDialogModel
import app.snackbar.SnackBarMessage
import com.dorvodex.android.R
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import jobs.recommendations.ProfileUpdatesFlowFactory
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import notifications.PushTokenManager
import onplatform.search.OnPlatformJobSearch

class OnPlatformViewModel(
  private val userRepository: UserRepository,
  private val getProfileUseCase: ProfileLoader,
  private val jobContentStore: JobCache,
  private val userParamStore: JobEngagementCache,
  private val getOnPlatformMatchingJobs: OnPlatformJobSearch,
  private val shouldShowPNPermissionDialogUseCase: ShouldShowPNPermissionDialogUseCase,
  private val isProfileCompleteUseCase: ProfileCompletenessChecker,
  private val submitApplication: ProfileUpdatesFlowFactory,
  private val viewStateMapper: JobCardMapper,
  private val updateJobSaved: SavedJobUpdater,
  private val analyticsHandler: JobEventTracker,
  private val userAnalyticsHandler: UserAnalyticsTracker,
  private val errorViewStateMapper: ErrorStateMapper,
  private val profileRepository: ProfileRepository,
  private val notificationManager: PushTokenManager,
  private val copyExternalUrlToClipboardUseCase: JobLinkCopier,
  private val featureManager: FeatureManager,
) : ViewModel(), ImpressionDispatcher {

  /**
   * Buffered so navigation events sent while the screen is not collecting wait in the queue;
   * trySend returns without sending only if the buffer is full.
   */
  private val actionChannel = Channel<PlatformNavigation>(Channel.BUFFERED)
  private val _contentState = mutableStateOf<OnPlatformContentState>(OnPlatformContentState.Loading)
  private val _dialogState = mutableStateOf<DialogState?>(null)
  private val _snackbarState = mutableStateOf<SnackBarMessage?>(null)
  /**
   * Maps a job id to true while its application submission is loading; each change re-runs the
   * combine in uiFlow so cards can reflect the progress.
   */
  private val savedJobsState = MutableStateFlow<Map<String, Boolean>>(emptyMap())
  /**
   * Rendezvous capacity means send suspends until the snackbar collector takes the message, which
   * is why senders launch a coroutine.
   */
  private val eventChannel = Channel<SnackBarMessage>(Channel.RENDEZVOUS)
  /**
   * Passed to every analytics call, so it must be updated before the content state it describes is
   * shown.
   */
  var screen: Screen = Screen.OPMUnauthenticated
    private set
  /**
   * The single live profile collector; observeProfile replaces it.
   */
  private var profileJob: kotlinx.coroutines.Job? = null

  /**
   * combine emits only after all three sources have emitted once. Merging flowOf(null) gives the
   * engagement source a first value, so pages appear before any engagement event, and each later
   * event re-maps the current page with fresh cache data.
   */
  private val uiFlow = combine(
    userRepository
      .observeUserId()
      .transformLatest { userId ->
        emitAll(
          profileRepository.getProfileFlow().transformLatest {
            // transformLatest cancels the previous paging flow on every profile emission, so a
            // profile change starts a new search from the first page.
            val pagingFlow =
              if (userId == null) {
                // With no user id nothing is emitted, so the combine produces no pages.
                emptyFlow()
              } else {
                // Runs once per started search, so each profile emission for a signed-in user may
                // request the permission dialog again.
                checkNotificationPermission()
                // cachedIn keeps loaded pages in viewModelScope, so collecting uiFlow again reuses
                // them instead of refetching.
                getOnPlatformMatchingJobs.searchOnPlatform(userId).cachedIn(viewModelScope)
              }
            emitAll(pagingFlow)
          },
        )
      },
    savedJobsState,
    merge(userParamStore.eventFlow, flowOf(null)),
  ) { pagingData, savedJobs, _ ->
    viewStateMapper.mapPagingData(this, pagingData, savedJobs)
  }

  init {
    // Every user id emission re-checks login: logged in starts observeProfile, otherwise sign-in
    // and sign-up actions are shown.
    viewModelScope.launch { userRepository.observeUserId().collect { handleAuthState() } }
    viewModelScope.launch {
      // collectLatest cancels a pending older message when a newer one arrives, so only the newest
      // message is shown.
      eventChannel.consumeAsFlow().collectLatest { uiEvent ->
        // Clear first so that a repeated message is shown again
        setSnackbarState(null)
        delay(50)
        setSnackbarState(uiEvent)
      }
    }
    viewModelScope.launch {
      profileRepository.getProfileFlow().collectLatest { result ->
        if (result !is ProfileResult.Unknown) {
          observeProfile()
        }
      }
    }
  }

  val snackbarState: SnackBarMessage?
    get() = _snackbarState.value

  val contentState: OnPlatformContentState
    get() = _contentState.value

  /**
   * Each event is delivered to one collector only.
   */
  val actionFlow: Flow<PlatformNavigation>
    get() = actionChannel.receiveAsFlow()

  val dialogState: DialogState?
    get() = _dialogState.value

  fun onApplyJob(
    jobId: String,
    trackingParams: JobTrackingParams,
  ) {
    // The Job is a snapshot of both caches at tap time.
    val job = createJob(jobId)
    analyticsHandler.startApply(job, trackingParams, screen)

    viewModelScope.launch {
      // Profile results drive the apply decision until a complete profile submits it: one created
      // or completed on the way applies then, and a later profile update does not apply again.
      getProfileUseCase.observeProfile().firstOrNull { resource ->
        when (resource) {
          is Resource.Success -> applyToJob(resource.data, jobId, trackingParams)
          is Resource.Error -> showErrorSnackbar()
          is Resource.Loading -> Unit
        }
        // Example: Loading does nothing and continues; Success(null) navigates to profile creation
        // and keeps waiting; Success with a complete profile submits and ends the collection. An
        // Error shows a snackbar and keeps waiting.
        resource is Resource.Success && resource.data?.let(isProfileCompleteUseCase::isProfileComplete) == true
      }
    }
  }

  fun onViewJobDetails(
    jobId: String,
    trackingParams: JobTrackingParams,
  ) {
    val job = createJob(jobId)
    analyticsHandler.trackJobClick(job, trackingParams, screen)
    // The site id is read at tap time; no job link or search input is passed from this screen.
    actionChannel.trySend(
      PlatformNavigation.OpenJobDetails(
        jobId = jobId,
        jobLink = null,
        siteId = userRepository.getSiteId(),
        overrideSponsored = false,
        searchInput = null,
        trackingParams = trackingParams,
      ),
    )
  }

  fun onCreateProfileClick() {
    actionChannel.trySend(PlatformNavigation.NavigateToCreateProfile())
  }

  /**
   * Retry shows Loading and restarts profile observation.
   */
  fun toErrorViewState(throwable: Throwable): ErrorScreenViewState =
    errorViewStateMapper.mapError(
      cause = throwable.mapToErrorType(),
      refreshAction = { resetContentState() },
      notFoundAction = null,
    )

  fun logScreenView() {
    userAnalyticsHandler.trackPushNotificationAllowed()
  }

  fun onSearchClicked() {
    // trySend does not suspend, so the launch is not needed for delivery.
    viewModelScope.launch { actionChannel.trySend(PlatformNavigation.NavigateToSearch) }
  }

  /**
   * Sign-in and sign-up differ only in destination; both pass the current value of the
   * browser-auth flag.
   */
  fun checkBrowserAuthOnSuccess() {
    viewModelScope.launch {
      val isBrowserAuth = featureManager.isEnabled(FeatureFlag.BROWSER_BASED_AUTHENTICATION)
      actionChannel.trySend(PlatformNavigation.NavigateToSignIn(isBrowserAuth))
    }
  }

  fun checkBrowserAuthOnFailure() {
    viewModelScope.launch {
      val isBrowserAuth = featureManager.isEnabled(FeatureFlag.BROWSER_BASED_AUTHENTICATION)
      actionChannel.trySend(PlatformNavigation.NavigateToSignUp(isBrowserAuth))
    }
  }

  fun showPushPermissionDialog() {
    // OK clears the dialog and asks for the system permission; dismiss only clears it.
    val permissionDialogState = DialogState(
      PushNotificationRationaleDialogModel(
        R.string.line_1,
        onOkClicked = { confirmPermissionDialog() },
        onDismiss = { dismissDialog() },
      ),
    )
    setDialogState(permissionDialogState)
  }

  override fun dispatchImpressions(
    viewedTime: Long,
    attributes: List<MatchJobViewAttributes>,
    pageNumber: Int,
  ) {
    analyticsHandler.trackImpressions(viewedTime, attributes, pageNumber)
  }

  fun copyJobUrl(job: Job) {
    viewModelScope.launch { copyExternalUrlToClipboardUseCase.copyJobLink(job) }
  }

  fun dismissNotifications() {
    notificationManager.syncDevice()
  }

  fun saveJob(jobId: String) {
    val job = createJob(jobId)
    viewModelScope.launch {
      val siteId = userRepository.getSiteId()
      // Toggles the cached state: saved false becomes true and true becomes false.
      val saved = !job.userParam.isSaved
      updateJobSaved(jobId, siteId, null, saved).collect { resource ->
        if (resource is Resource.Success && !job.userParam.isSaved) {
          analyticsHandler.trackSaveJob(job, screen)
        }
      }
    }
  }

  private fun setDialogState(state: DialogState?) {
    _dialogState.value = state
  }

  private fun setSnackbarState(state: SnackBarMessage?) {
    _snackbarState.value = state
  }

  private fun resetContentState() {
    // Shows Loading at once, before the new collector's first emission arrives.
    setContentState(OnPlatformContentState.Loading)
    observeProfile()
  }

  private fun setContentState(state: OnPlatformContentState) {
    _contentState.value = state
  }

  private fun showErrorSnackbar() {
    viewModelScope.launch {
      eventChannel.send(
        SnackBarMessage(
          message = R.string.error_general,
          type = SnackBarMessage.Type.Error,
        ),
      )
    }
  }

  private fun showSuccessSnackbar() {
    viewModelScope.launch {
      eventChannel.send(
        SnackBarMessage(
          message = R.string.on_platform_apply_ok_snackbar_message,
          type = SnackBarMessage.Type.Success,
        ),
      )
    }
  }

  private fun handleAuthState() {
    if (userRepository.isLoggedIn()) {
      observeProfile()
    } else {
      // screen is set before the content so analytics from the sign-in view use the
      // unauthenticated screen.
      screen = Screen.OPMUnauthenticated
      setContentState(
        viewStateMapper.buildSignInSignUpActions(this),
      )
    }
  }

  /**
   * Each call cancels the previous collector and launches a new one, so only the newest collector
   * updates content state.
   */
  fun observeProfile() {
    // Cancelling first ensures an older collector cannot overwrite the state set by the new one.
    profileJob?.cancel()
    profileJob = viewModelScope.launch {
      getProfileUseCase.observeProfile().collect { resource ->
        when (resource) {

          is Resource.Loading -> {
            setContentState(OnPlatformContentState.Loading)
          }

          is Resource.Success -> {
            val profile = resource.data
            // A successful result with no data means the user has no profile yet.
            if (profile == null) {
              screen = Screen.OPMNoProfile
              setContentState(
                viewStateMapper.buildCreateProfileAction(this@OnPlatformViewModel),
              )
            } else {
              updateProfileCompleteState(profile = profile)
            }
          }

          is Resource.Error -> {
            screen = Screen.OPMError
            setContentState(
              OnPlatformContentState.ErrorState(
                errorScreenViewState = toErrorViewState(resource.throwable),
              ),
            )
          }
        }
      }
    }
  }

  private fun confirmPermissionDialog() {
    setDialogState(null)
    // The true argument marks a request made after the rationale, unlike the default sent by
    // checkNotificationPermission.
    actionChannel.trySend(PlatformNavigation.ShowPushNotificationPermissionDialog(true))
  }

  private fun dismissDialog() {
    setDialogState(null)
  }

  private fun applyToJob(
    profile: Profile?,
    jobId: String,
    trackingParams: JobTrackingParams,
  ) {
    // A missing and an incomplete profile both go to profile creation with the job id; only a
    // complete profile submits.
    when {
      profile == null -> {
        actionChannel.trySend(PlatformNavigation.NavigateToCreateProfile(jobId))
      }

      !isProfileCompleteUseCase.isProfileComplete(profile) -> {
        actionChannel.trySend(PlatformNavigation.NavigateToCreateProfile(jobId))
      }

      else -> {
        submitJobApplication(jobId, trackingParams)
      }
    }
  }

  private fun checkNotificationPermission() {
    viewModelScope.launch {
      // The check always uses OPMMatches, whatever the current screen value is.
      val shouldShowPNPermissionDialog = shouldShowPNPermissionDialogUseCase.canPostNotifications(
        screen = Screen.OPMMatches,
      )
      if (shouldShowPNPermissionDialog) {
        actionChannel.trySend(PlatformNavigation.ShowPushNotificationPermissionDialog())
      }
    }
  }

  private fun submitJobApplication(
    jobId: String,
    trackingParams: JobTrackingParams,
  ) {
    val job = createJob(jobId)
    // Tracked before the request starts, so failed submissions are counted too.
    analyticsHandler.trackApplySubmitted(job, screen)
    viewModelScope.launch {
      submitApplication
        .profileUpdates(
          jobId,
          userRepository.getSiteId(),
          SourcePage.OnPlatformMatches,
          screen,
        ).collect { resource ->
          when (resource) {
            is Resource.Success -> {
              analyticsHandler.onApplySucceeded(jobId, trackingParams)
              showSuccessSnackbar()
              savedJobsState.value = savedJobsState.value - jobId
            }

            is Resource.Error -> {
              showErrorSnackbar()
              savedJobsState.value = savedJobsState.value - jobId
            }

            is Resource.Loading -> {
              // Example: Loading turns {} into {id: true}; a later Success or Error removes the
              // id, giving {} again.
              savedJobsState.value = savedJobsState.value + (jobId to true)
            }
          }
        }
    }
  }

  private fun updateProfileCompleteState(profile: Profile) {
    val isProfileComplete = isProfileCompleteUseCase.isProfileComplete(profile)
    screen =
      if (isProfileComplete) {
        Screen.OPMMatches
      } else {
        Screen.OPMMatchesIncompleteProfile
      }

    // The state always carries the same uiFlow instance; only the completeness flag and screen
    // differ between calls.
    setContentState(
      OnPlatformContentState.OnPlatformMatching(
        isProfileComplete = isProfileComplete,
        pagedFlow = uiFlow,
        impressionDispatcher = this,
        onClickOpenProfile = ::onCreateProfileClick,
        onClickSearch = ::onSearchClicked,
      ),
    )
  }

  /**
   * Builds a new Job from both caches on each call, so a saved or engagement change is seen by the
   * next action.
   */
  private fun createJob(jobId: String) =
    Job(
      content = jobContentStore.getListing(jobId),
      userParam = userParamStore.getEngagement(jobId),
    )
}
