/*
 * Backs the My Profile screen by exposing a Compose-observed ViewState built from the user and
 * country repositories, and by sending one-off navigation and sharing requests as Effect values
 * through a LiveData. The state is rebuilt from the repositories whenever the country or user id
 * flow emits. Click handlers either post an Effect directly or post it from inside viewModelScope
 * after reading a feature flag. loadProfile is the only path that reads a profile. It runs on
 * demand, or once at creation when the saved state marks a deep-link entry, and only for a
 * signed-in user.
 */
package com.dorvodex.android.features.myprofile.presentation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.core.SignedInSession
import resource.Resource
import app.debug.DebugInfoBuilder
import app.jobs.CountryRepository
import app.jobs.UserRepository
import logging.Logger
import app.network.FeatureFlag
import app.network.FeatureManager
import app.profile.ProfileLoader
import app.profile.tracking.ProfileTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvodex.android.ng.domain.Country
import com.dorvodex.android.ng.domain.CountryHelper
import com.dorvodex.android.ng.domain.SourcePage
import effects.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * savedStateHandle is read only during construction, for the source page and the deep-link flag,
 * so it is not kept as a field.
 */
class MyProfileViewModel(
    private val analytics: ProfileTracker,
    private val generateDebugInfo: DebugInfoBuilder,
    private val updateUserInfoResponder: SignedInSession,
    private val countryRepository: CountryRepository,
    private val userRepository: UserRepository,
    private val getProfileUseCase: ProfileLoader,
    private val countryHelper: CountryHelper,
    private val featureManager: FeatureManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Built eagerly at construction, so sign-in, country icon and selector visibility are read
     * from the repositories before any collection runs; rebuilt whenever the country or the user
     * id emits.
     */
    var state: ViewState by mutableStateOf(buildInitialState())

    /**
     * Navigation and sharing requests that the screen acts on once travel here, separate from the
     * re-renderable state.
     */
    private val _effects = SingleLiveEvent<Effect>()
    val effects: LiveData<Effect> = _effects

    /**
     * Holds the running debug-info build so that repeated taps do not start a second build while
     * one is active.
     */
    private var debugInfoJob: Job? = null

    /**
     * Falls back to SourcePage.Profile when the key is absent; the value goes to analytics and
     * into ShowProfile.
     */
    private val sourcePage: SourcePage = savedStateHandle.get<SourcePage>("source_page") ?: SourcePage.Profile
    private val fromDeepLink = savedStateHandle.get<Boolean>("from_deep_link") ?: false

    init {
        viewModelScope.launch {
            // Rebuild the state whenever the country or the signed-in user changes
            merge(userRepository.getCountryFlow(), userRepository.observeUserId()).collect {
                // A full rebuild replaces fields set locally through copy with the repository
                // values when the flow emits, such as isLoading, the icon chosen in
                // onCountrySelected, or isSignedIn cleared in onUserInfoUpdated.
                state = buildInitialState()
            }
        }

        if (fromDeepLink) {
            // Clearing the flag in the saved state means a ViewModel recreated from the same
            // handle reads false and does not load the profile a second time.
            savedStateHandle["from_deep_link"] = false

            // Runs after state has been initialized, so the sign-in check inside loadProfile sees
            // the repository value.
            loadProfile()
        }
    }

    /**
     * A null user id means signed out, and isLoading always starts false here.
     */
    private fun buildInitialState(): ViewState {
        return ViewState(
            isSignedIn = userRepository.getUserId() != null,
            allowCountrySelection = countryRepository.hasMultipleCountries(),
            countryIconResId = userRepository.getCountry().iconRes,
            isLoading = false
        )
    }

    fun onNotificationSettingsClicked() {
        _effects.value = Effect.ShowNotificationSettings
    }

    fun onSignUpClicked() {
        viewModelScope.launch {
            val isBrowserAuth =
                featureManager.isEnabled(FeatureFlag.BROWSER_BASED_AUTHENTICATION)
            _effects.value = Effect.ShowSignUp(isBrowserAuth)
        }
    }

    fun onLoginClicked() {
        viewModelScope.launch {
            val isBrowserAuth =
                featureManager.isEnabled(FeatureFlag.BROWSER_BASED_AUTHENTICATION)
            _effects.value = Effect.ShowLogin(isBrowserAuth)
        }
    }

    fun loadProfile() {
        // Signed-out users get no analytics event and no effect.
        if (!state.isSignedIn) return

        viewModelScope.launch {
            analytics.trackViewProfile(sourcePage)

            // Check feature flag to determine which profile screen to show
            val useDirectPostedProfile = featureManager.isEnabled(FeatureFlag.DIRECT_POSTED_PROFILE)

            // With the flag off, no profile is fetched and the screen is told at once to open the
            // non-native profile.
            if (useDirectPostedProfile) {
                // observeProfile ends after its one Success or Error, so each loadProfile call
                // sends at most one ShowProfile or ShowCreateProfile effect.
                getProfileUseCase.observeProfile().collect { profileState ->
                    when (profileState) {
                        is Resource.Loading -> {
                            state = state.copy(isLoading = true)
                        }

                        is Resource.Success -> {
                            state = state.copy(isLoading = false)

                            // Check if there's actual profile data
                            if (profileState.data != null) {
                                _effects.value =
                                    Effect.ShowProfile(
                                        isNative = true,
                                        sourcePage = sourcePage
                                    )
                            } else {
                                // No profile exists, show create profile
                                analytics.trackInitiateCreateProfile(sourcePage)
                                _effects.value =
                                    Effect.ShowCreateProfile
                            }
                        }

                        is Resource.Error -> {
                            // An error only clears the loading flag and sends no effect, so the
                            // screen stays where it is.
                            state = state.copy(isLoading = false)
                        }
                    }
                }
            } else {
                _effects.value = Effect.ShowProfile(isNative = false, sourcePage = sourcePage)
            }
        }
    }

    fun onDebugInfoClicked() {
        // A null or completed job lets a new build start, while an active one turns the tap into a
        // no-op.
        if (debugInfoJob != null && debugInfoJob!!.isActive) return

        debugInfoJob = viewModelScope.launch {
            val debugInfo = generateDebugInfo.buildDebugInfo()

            // The same text is both logged and offered for sharing.
            Logger.log(debugInfo)

            _effects.value = Effect.ShareTextData(
                subject = "Debug Info",
                text = debugInfo
            )
        }
    }

    fun onDeleteAccountClicked() {
        _effects.value = Effect.ShowDeleteAccount
    }

    fun onCountrySelected(country: Country) {
        // Only the icon changes here; allowCountrySelection and the repository country are left
        // untouched.
        state = state.copy(countryIconResId = country.iconRes)
    }

    fun onPrivacyPolicyClicked() {
        // The country is read from the repository at click time, so the URL follows the current
        // repository country rather than anything held in state.
        val privacyPolicyUrl = countryHelper.getPrivacyPolicyUrl(userRepository.getCountry())
        _effects.value = Effect.ShowUrlInCustomTab(url = privacyPolicyUrl)
    }

    fun onTermsClicked() {
        val termsUrl = countryHelper.getTermOfServiceUrl(userRepository.getCountry())
        _effects.value = Effect.ShowUrlInCustomTab(url = termsUrl)
    }

    fun onCountrySelectorClicked() {
        _effects.value = Effect.ShowCountrySelector
    }

    fun onUserInfoUpdated() {
        // isSignedIn is set to false right after onLogout returns, instead of waiting for the user
        // id flow to emit.
        updateUserInfoResponder.onLogout()
        state = state.copy(isSignedIn = false)
    }

    /**
     * Handlers replace this snapshot through copy, and assigning the new value to state is what
     * notifies Compose.
     */
    data class ViewState(
        val isSignedIn: Boolean,
        val allowCountrySelection: Boolean,
        val countryIconResId: Int,
        val isLoading: Boolean = false
    )

    /**
     * ShowSignUp and ShowLogin carry whether browser-based authentication is enabled, and
     * ShowProfile carries whether the native profile screen should be used.
     */
    sealed class Effect {
        data object ShowNotificationSettings : Effect()
        data class ShowSignUp(val isBrowserAuth: Boolean) : Effect()
        data class ShowLogin(val isBrowserAuth: Boolean) : Effect()
        data class ShowProfile(val isNative: Boolean, val sourcePage: SourcePage) : Effect()
        data object ShowCreateProfile : Effect()

        data object ShowDeleteAccount : Effect()

        data object ShowCountrySelector : Effect()

        data class ShowUrlInCustomTab(val url: String) : Effect()

        data class ShareTextData(val subject: String, val text: String) : Effect()
    }
}
