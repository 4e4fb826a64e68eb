/*
 * Drives a one-job apply screen through a single Compose state. The profile is observed and either
 * mapped into a job-and-profile view or answered with an effect that opens the profile editor.
 * Submitting streams Loading, Error and Success into the state and the effects. One-off actions
 * (open the editor, open a link, finish, hand the back press over) go through a buffered channel
 * read as a flow. Loading and submitting each put a retry callback inside their Error state.
 */
package profile

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.CountryRepository
import app.jobs.UserRepository
import app.myprofile.form.ProfileViewMapper
import app.profile.ProfileCompletenessChecker
import app.profile.ProfileLoader
import app.profile.apply.ValdaTiaAnalytics
import app.profile2.ValdaTiaParams
import app.profile3.Profile
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileActivity
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.ng.domain.CountryHelper
import com.dorvodex.android.ng.domain.Screen
import jobs.recommendations.ProfileUpdatesFlowFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import resource.Resource
import valdatia.view.ApplyState
import valdatia.view.ValdaTiaEffect

/**
 * Applies for one job with the signed-in user's profile: loads the profile, sends the user to the
 * profile editor when there is none or it is incomplete, submits the application and then hands
 * over to the submitted screen.
 */
class ProfileApplyViewModel(
    private val getProfile: ProfileLoader,
    private val isProfileCompleteUseCase: ProfileCompletenessChecker,
    private val submitApplication: ProfileUpdatesFlowFactory,
    private val profileViewMapper: ProfileViewMapper,
    private val valdaTiaAnalytics: ValdaTiaAnalytics,
    private val userRepository: UserRepository,
    private val countryRepository: CountryRepository,
    private val countryHelper: CountryHelper,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Construction fails with IllegalArgumentException when the saved state has no params under
     * "job_apply_profile".
     */
    val applyParams: ValdaTiaParams =
        requireNotNull(savedStateHandle.get<ValdaTiaParams>("job_apply_profile")) { "Parameters must not be empty" }

    /**
     * Starts in Loading; only this class writes it, and Compose recomposes on each change.
     */
    var state: ApplyState by mutableStateOf(ApplyState.Loading)
        private set

    /** True once the application went through; the activity closes when it is recreated after that. */
    var isApplyCompleted = false
        private set

    /**
     * Each effect reaches one collector, once; trySend never suspends, so effects sent with no
     * collector wait in the buffer, and any sent while it is full are lost.
     */
    private val effects = Channel<ValdaTiaEffect>(Channel.BUFFERED)
    val eventChannel = effects.receiveAsFlow()

    /**
     * The job's country wins, and an unknown code falls back to the user's country; country and
     * siteId stay fixed for this view model.
     */
    private val country =
        countryRepository.findCountryByCode(applyParams.jobCountryCode) ?: userRepository.getCountry()
    private val siteId = countryRepository.getSiteId(country)

    private var profileJob: Job? = null

    /**
     * Runs after the property initialisers above, so applyParams and siteId are set when tracking
     * starts; placed earlier, it would read them before they are set.
     */
    init {
        valdaTiaAnalytics.startApply(applyParams.jobId, siteId, applyParams.sourcePage, Screen.ValdaTia)
        loadProfile()
    }

    private fun loadProfile() {
        // Cancelling the previous collection stops a retry, or a reload after editing, from
        // leaving two collectors writing state.
        profileJob?.cancel()
        profileJob = viewModelScope.launch {
            // Each emission rewrites the state, and an error carries loadProfile as its retry.
            getProfile.observeProfile().collect { result ->
                when (result) {
                    is Resource.Loading -> state = ApplyState.Loading
                    is Resource.Error -> state = ApplyState.Error(::loadProfile, result.error.mapToErrorType())
                    is Resource.Success -> showProfile(result.data)
                }
            }
        }
    }

    /**
     * Runs on every Success emission, so each null or incomplete profile sends another editor
     * effect; in those cases the state is left as it was.
     */
    private fun showProfile(loaded: Profile?) {
        if (loaded == null) {
            // Nothing to apply with yet: the editor opens, and closing it without a profile ends
            // the apply.
            valdaTiaAnalytics.trackValdaTiaWithoutProfile()
            valdaTiaAnalytics.trackInitiateCreateProfile(sourcePage = applyParams.sourcePage)
            showCreateEditProfile()
        } else if (!isProfileCompleteUseCase.isProfileComplete(loaded)) {
            valdaTiaAnalytics.trackValdaTiaWithIncompleteProfile()
            valdaTiaAnalytics.trackInitiateUpdateProfile(applyParams.sourcePage)
            showCreateEditProfile()
        } else {
            valdaTiaAnalytics.trackValdaTiaWithCompleteProfile()
            // Title and employer are joined after dropping blank parts: "Cook" and "Diner" give
            // "Cook - Diner", while "Cook" and "" give "Cook".
            state = ApplyState.ViewJobAndProfile(
                applyingJobInfo = listOf(applyParams.jobTitle, applyParams.employer)
                    .filter { it.isNotBlank() }
                    .joinToString(" - "),
                profileViewState = profileViewMapper.toUiModel(
                    data = loaded,
                    onViewResumeClicked = {},
                    countryCode = country.code,
                    industryCatalog = null,
                    newFields = emptyList(),
                ),
            )
        }
    }

    /**
     * The trySend result is ignored; the effect carries the job's country code, not the resolved
     * country.
     */
    private fun showCreateEditProfile() {
        effects.trySend(
            ValdaTiaEffect.ShowCreateEditProfile(
                sourcePage = applyParams.sourcePage,
                countryCode = applyParams.jobCountryCode,
            )
        )
    }

    fun onEditProfileClicked() {
        valdaTiaAnalytics.trackInitiateEditProfile(applyParams.sourcePage)
        showCreateEditProfile()
    }

    /**
     * Any result other than Success, null included, counts as a cancel; Success reloads the
     * profile and re-runs the completeness check on the edited one.
     */
    fun onEditProfileResult(result: CreateEditProfileActivity.Result?) {
        if (result is CreateEditProfileActivity.Result.Success) {
            loadProfile()
        } else if (state !is ApplyState.ViewJobAndProfile) {
            // Cancelled before there was a profile to show: nothing left to apply with.
            effects.trySend(ValdaTiaEffect.Finish)
        }
    }

    fun onApplyClicked() {
        // Tracked on every tap, including retries from the Error state, with isProfileReady fixed
        // at true.
        valdaTiaAnalytics.trackSubmitValdaTia(
            applyParams.jobId,
            applyParams.jobTitle,
            applyParams.jobLocation,
            isProfileReady = true,
        )
        // Each call launches a new submission flow; Loading shows the submitting state, and an
        // error offers this same method as its retry.
        viewModelScope.launch {
            submitApplication.profileUpdates(applyParams.jobId, siteId, applyParams.sourcePage, Screen.ValdaTia)
                .collect { result ->
                    when (result) {
                        is Resource.Loading -> state = ApplyState.SubmittingApplication
                        is Resource.Error -> state = ApplyState.Error(::onApplyClicked, result.error.mapToErrorType())
                        is Resource.Success -> {
                            // The flag is set before the effect goes out, so whoever handles
                            // ApplySuccess already sees it true; the state switches last, and that
                            // state is what onBackPress checks.
                            isApplyCompleted = true
                            valdaTiaAnalytics.trackApplySucceeded(applyParams.jobId, applyParams.trackingParams)
                            effects.trySend(ValdaTiaEffect.ApplySuccess(applyParams))
                            state = ApplyState.ApplicationSubmitted
                        }
                    }
                }
        }
    }

    fun onTermsOfServiceClicked() {
        // Links follow the resolved country, which is the user's own when the job's code was
        // unknown.
        effects.trySend(ValdaTiaEffect.OpenUri(Uri.parse(countryHelper.getTermOfServiceUrl(country))))
    }

    fun onPrivacyPolicyClicked() {
        effects.trySend(ValdaTiaEffect.OpenUri(Uri.parse(countryHelper.getPrivacyPolicyUrl(country))))
    }

    /**
     * Any state other than ApplicationSubmitted finishes, Loading and Error included.
     */
    fun onBackPress() {
        // On the submitted screen, back first settles the NPS survey there, which then finishes.
        if (state is ApplyState.ApplicationSubmitted) {
            effects.trySend(ValdaTiaEffect.DelegateBackPressToSubmitted)
        } else {
            effects.trySend(ValdaTiaEffect.Finish)
        }
    }
}
