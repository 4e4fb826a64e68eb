/*
 * Drives the app's launch sequence as a chain of steps that each either emit a RouterEffect for
 * the screen to act on or move to the next step through runStep. The initial step refreshes remote
 * config while country detection runs, then the chain passes through country, GDPR and PDPA
 * consent before choosing a deep link, a relayed link, onboarding or home. Screens re-enter the
 * chain through the public start and select methods once a dialog is answered. PDPA and branch
 * progress live in state objects whose setters trigger navigation, so a step only happens when its
 * flags line up.
 */
package com.dorvodex.android.features.splash.presentation

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation2.BranchDeepLinkListener
import com.dorvodex.android.R
import com.dorvodex.android.analytics.FacebookAnalyticsInitializer
import com.dorvodex.android.ng.domain.Country
import Oe.ErrorScreenViewState
import app.network.FeatureFlag
import app.network.FeatureManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.location.resolver.LocationResolver
import app.detection.CountryDetectionResult
import app.core.SettingsStore
import remoteconfig.BranchState
import remoteconfig.PdpaState
import remoteconfig.RemoteConfigRefresher
import router.RouterAnalyticsHandler
import app.init.AppInitializer
import app.jobs.SiteIdUpdater
import app.jobs.UserRepository

class SplashViewModel(
    private val fetchRemoteConfigUseCase: RemoteConfigRefresher,
    private val countryDetectionUseCase: LocationResolver,
    private val changeCountry: SiteIdUpdater,
    private val datadogInitializer: AppInitializer,
    private val facebookAnalyticsInitializer: FacebookAnalyticsInitializer,
    private val userRepository: UserRepository,
    private val appPreferences: SettingsStore,
    private val featureManager: FeatureManager,
    private val routerAnalyticsHandler: RouterAnalyticsHandler,
) : ViewModel(), BranchDeepLinkListener.DeepLinkCallback {
    private var navigationJob: Job? = null
    private val _uiState = mutableStateOf<SplashUiState>(SplashUiState.Idle)
    /**
     * Set by setBranchLinkReady; decides whether a ready branch state relays the incoming intent
     * or falls through to the deep link step.
     */
    private var branchLinkReady: Boolean = false

    val uiState: SplashUiState get() = _uiState.value

    /**
     * With one extra slot and DROP_OLDEST, tryEmit never fails, but if a second effect arrives
     * before the collector takes the first, the first is lost.
     */
    val eventChannel: MutableSharedFlow<RouterEffect> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * requested is set once a deep link or its absence is known, and later link callbacks are
     * ignored; ready is set when the PDPA step finishes and starts navigation.
     */
    private var pdpaState: PdpaState = PdpaState(requested = false, ready = false)

    private var branchState: BranchState = BranchState(
        deepLinkDetected = false,
        ready = false,
    )

    /**
     * When non-null at the PDPA step, navigation resolves this URI instead of taking the branch
     * path.
     */
    private var deepLinkUri: Uri? = null

    init {
        viewModelScope.launch { runStep(step = SplashStep.Initial) }
        viewModelScope.launch { routerAnalyticsHandler.trackSplashShown() }
    }

    enum class SplashStep {
        Initial,
        DetectUserCountry,
        GDPR,
        PDPA,
        Branch,
        DeepLink,
        Onboarding,
        Home
    }

    /**
     * Only the first link callback counts: once requested is true, this and onNoDeepLink return
     * early, so a later URI cannot replace the stored one.
     */
    override fun openDeepLink(uri: Uri) {
        if (pdpaState.requested) return

        deepLinkUri = uri
        setPdpaState(
            state = pdpaState.copy(
                requested = true
            )
        )
    }

    override fun onNoDeepLink() {
        if (pdpaState.requested) return

        setPdpaState(
            state = pdpaState.copy(requested = true)
        )
    }

    /**
     * The URI path marks onboarding as shown, so returning later skips onboarding and goes to
     * home.
     */
    private fun navigateWithUriOrBranch() {
        deepLinkUri?.let {
            appPreferences.hasOnBoardingShown = true
            eventChannel.tryEmit(RouterEffect.ResolveBranchUri(uri = it))
        } ?: run {
            viewModelScope.launch { runStep(step = SplashStep.Branch) }
        }
    }

    /**
     * Without a ready branch link this falls to the DeepLink step, which picks between onboarding
     * and home.
     */
    private fun navigateWithBranchLink() {
        if (branchLinkReady) {
            appPreferences.hasOnBoardingShown = true
            eventChannel.tryEmit(RouterEffect.RelayIntent)
        } else {
            viewModelScope.launch { runStep(step = SplashStep.DeepLink) }
        }
    }

    private fun requestPdpaUpdate() {
        setPdpaState(state = pdpaState.copy(ready = true))
    }

    private fun requestBranchUpdate() {
        setBranchState(state = branchState.copy(ready = true))
    }

    private suspend fun detectUserCountry() {
        if (appPreferences.hasGdprChecked) {
            startGdprFlow()
        } else {
            showGdpr()
        }
    }

    /**
     * A required GDPR flag or the forcing feature flag shows the dialog; otherwise consent is
     * treated as given and the flow goes on.
     */
    private suspend fun showGdpr() {
        if (appPreferences.isGdprRequired) {
            eventChannel.tryEmit(RouterEffect.ShowGdpr)
        } else if (featureManager.isEnabled(FeatureFlag.FORCE_SHOW_GDPR)) {
            eventChannel.tryEmit(RouterEffect.ShowGdpr)
        } else {
            startGdprFlow()
        }
    }

    private fun showOnboarding() {
        eventChannel.tryEmit(RouterEffect.ProceedToHome)
    }

    /**
     * Cancelling the previous job keeps a retry from running two initial flows at once.
     */
    private fun launchInitialFlow() {
        navigationJob?.cancel()
        navigationJob = viewModelScope.launch {
            // Country detection runs alongside the remote config fetch.
            val countryDetectionDeferred =
                async { countryDetectionUseCase.determineLocation(false) }
            // Detection is awaited only on success, so on failure its result is dropped and the
            // retry starts a new detection.
            val remoteConfigUpdated = fetchRemoteConfigUseCase.refresh()
            if (remoteConfigUpdated) {
                // No URI has arrived by now, so the link decision is fixed as "none" and any later
                // openDeepLink is ignored.
                if (deepLinkUri == null) {
                    onNoDeepLink()
                }
                handleCountryResult(result = countryDetectionDeferred.await())
            } else {
                // The retry button resets to Idle and runs the whole initial flow again, including
                // the config fetch.
                setUiState(
                    SplashUiState.Error(
                        errorState = ErrorScreenViewState(
                            imageResId = R.drawable.logo,
                            titleResId = R.string.network_error_title,
                            messageResId = R.string.common_no_network,
                            ctaLabelResId = R.string.button_try_again,
                            onCtaClicked = {
                                setUiState(newState = SplashUiState.Idle)
                                launchInitialFlow()
                            }
                        )
                    )
                )
            }
        }
    }

    private suspend fun runDeepLinkStep() {
        if (appPreferences.hasOnBoardingShown.not()) {
            eventChannel.tryEmit(RouterEffect.ShowOnBoarding)
        } else {
            runStep(SplashStep.Onboarding)
        }
    }

    /**
     * Previous PDPA acceptance skips the dialog; Thailand users or the forcing flag see it, and
     * everyone else goes straight on as accepted.
     */
    private suspend fun runGdprStep() {
        if (appPreferences.hasAcceptedPdpa) {
            startPdpaFlow()
        } else if (userRepository.currentCountry() == Country.TH) {
            eventChannel.tryEmit(RouterEffect.ShowPdpa)
        } else if (featureManager.isEnabled(FeatureFlag.FORCE_SHOW_PDPA)) {
            eventChannel.tryEmit(RouterEffect.ShowPdpa)
        } else {
            startPdpaFlow()
        }
    }

    /**
     * A detected country is never applied here; the dialog's answer comes back through
     * onCountrySelected or startCountryDetection.
     */
    private suspend fun handleCountryResult(result: CountryDetectionResult) {
        when (result) {
            CountryDetectionResult.CountryNotFound -> runStep(step = SplashStep.DetectUserCountry)
            is CountryDetectionResult.CountryFound -> {
                eventChannel.tryEmit(
                    RouterEffect.ShowCountryChangeDialog(
                        selectedCountry = userRepository.currentCountry(),
                        detectedCountry = result.country
                    )
                )
            }
        }
    }

    /**
     * Navigation runs on every call where ready is true, not only on the first change to ready.
     */
    private fun setPdpaState(state: PdpaState) {
        pdpaState = state

        if (state.ready) {
            navigateWithUriOrBranch()
        }
    }

    /**
     * Unlike setPdpaState, this navigates only when ready goes from false to true, so
     * setBranchLinkReady after readiness changes no route.
     */
    private fun setBranchState(state: BranchState) {
        val wasReady = branchState.ready
        branchState = state

        // Example: ready false then true navigates once; a later copy with deepLinkDetected = true
        // keeps ready true and does nothing.
        if (state.ready && !wasReady) {
            navigateWithBranchLink()
        }
    }

    /**
     * Sets the flag before launching, so a relaunch goes straight past the GDPR dialog.
     */
    fun startGdprFlow() {
        appPreferences.hasGdprChecked = true
        viewModelScope.launch {
            datadogInitializer.init()
            runStep(step = SplashStep.GDPR)
        }
    }

    fun startCountryDetection() {
        appPreferences.hasCountryChooserDialogShown = true
        viewModelScope.launch { runStep(step = SplashStep.DetectUserCountry) }
    }

    /**
     * Also called after the PDPA dialog is accepted; it records acceptance, initialises analytics
     * with consent and marks PDPA ready.
     */
    fun startPdpaFlow() {
        appPreferences.hasAcceptedPdpa = true
        viewModelScope.launch {
            datadogInitializer.init()
            facebookAnalyticsInitializer.consentProvided()
            runStep(step = SplashStep.PDPA)
        }
    }

    /**
     * Only deepLinkDetected changes here; readiness comes from the Branch step.
     */
    fun setBranchLinkReady(linkReady: Boolean) {
        branchLinkReady = linkReady

        setBranchState(state = branchState.copy(deepLinkDetected = true))
    }

    /**
     * The site is updated before the country step resumes, so later steps like runGdprStep read
     * the selected country.
     */
    fun onCountrySelected(detectedCountry: Country) {
        appPreferences.hasCountryChooserDialogShown = true
        viewModelScope.launch {
            changeCountry.updateSiteId(detectedCountry)
            runStep(SplashStep.DetectUserCountry)
        }
    }

    fun setUiState(newState: SplashUiState) {
        _uiState.value = newState
    }

    /**
     * Every step is dispatched here; the steps call each other, so one call can run the rest of
     * the chain until an effect is emitted.
     */
    suspend fun runStep(step: SplashStep) {
        when (step) {
            SplashStep.Initial -> launchInitialFlow()
            SplashStep.DetectUserCountry -> detectUserCountry()
            SplashStep.GDPR -> runGdprStep()
            SplashStep.PDPA -> requestPdpaUpdate()
            SplashStep.Branch -> requestBranchUpdate()
            SplashStep.DeepLink -> runDeepLinkStep()
            SplashStep.Onboarding -> showOnboarding()
            // Home has no action; ProceedToHome is emitted by the Onboarding step.
            SplashStep.Home -> {}
        }
    }
}
