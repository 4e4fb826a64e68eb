/*
 * Runs a step-by-step profile onboarding flow and sends one-shot screen effects for the UI to act
 * on. The page order is built once at construction and kept in state, along with the current
 * screen and an eligibility flag. While the user is ineligible, advance watches the profile
 * stream. A missing profile, or a profile error, triggers the onboarding load, and only an error
 * from that load sets eligibility and calls advance again. Once the user is eligible, each advance
 * moves one page forward and emits the matching effect.
 */
package com.dorvodex.android.features.onboarding.profile.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.onboarding.OnboardingPageBuilder
import app.onboarding.ProfileOnboardingLoader
import app.onboarding.model.ExperienceLevel
import app.onboarding.model.OnboardingFormData
import app.onboarding.model.OnboardingScreen
import app.onboarding.model.ProfileOnboardingInfo
import app.onboarding.model.toScreensWithProgress
import app.profile.ProfileLoader
import resource.Resource
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ProfileOnboardingViewModel(
    private val getProfileOnboardingOrder: OnboardingPageBuilder,
    private val getProfile: ProfileLoader,
    private val getProfileOnboarding: ProfileOnboardingLoader

) : ViewModel() {

    /**
     * trySend never suspends, so an effect is dropped if the buffer is full. receiveAsFlow gives
     * each effect to only one collector.
     */
    private val events = Channel<ProfileOnboardingEffect>(Channel.BUFFERED)
    private var state: ProfileOnboardingInfo = ProfileOnboardingInfo(currentScreen = OnboardingScreen.WELCOME_SCREEN)
    private var workExperienceSelection : OnboardingFormData = OnboardingFormData()
    /**
     * Lets observeOrder detect a collection that is already running, and lets loadOnboarding stop
     * that collection.
     */
    private var observeOrderJob: Job? = null

    init {
        loadOrderIntoState()
    }

    fun getEvents() = events.receiveAsFlow()

    fun setSelectedLocations(selectedLocations: List<String>) {
        this.workExperienceSelection.locationPreferences = selectedLocations
    }

    fun advance() {
        if (!state.isEligible) {
            observeOrder()
        } else {
            val nextStep = nextStep()
            state = state.copy(currentScreen = nextStep)
            sendEffect(createEffectForCurrentStep())
        }
    }

    fun selectStep(index: Int) {
        // index is a position in pageOrderWithProgress and must be in range. Only the current
        // screen changes here; no effect is sent.
        state = state.copy(currentScreen = state.pageOrderWithProgress[index].screen)
    }

    fun syncSelectedRoles(selectedRoles: List<IndustryRoleData>) {
        // New roles get a null experience, while roles already present keep their level. For
        // example, {A: level} synced with [A, B] becomes {A: level, B: null}.
        selectedRoles.forEach { role ->
            workExperienceSelection.rolesWithExperience.putIfAbsent(role, null)
        }

        // Drop experience entries for roles that are no longer selected.
        workExperienceSelection.rolesWithExperience.keys.retainAll(selectedRoles.toSet())
    }

    fun putRoleExperience(role: IndustryRoleData, workExperience: ExperienceLevel) {
        workExperienceSelection.rolesWithExperience[role] = workExperience
    }

    private fun nextStep(): OnboardingScreen {
        val screensList = state.pageOrderWithProgress
        // Returns the page after the current one: a current screen at index 0 gives page 1. A
        // screen missing from the list gives -1 + 1 = 0, which is the first page. The last page
        // has no next index and throws.
        return screensList[screensList.indexOfFirst { it.screen == state.currentScreen }.inc()].screen
    }

    // Onboarding is only loaded when there is no profile or it failed to load.
    private fun observeOrder() {
        // Repeated advance calls while ineligible must not start a second collector.
        if (observeOrderJob?.isActive == true) return
        observeOrderJob = viewModelScope.launch {
            // Collection runs until eligibility is set, then it is cancelled.
            getProfile.observeProfile().collect {
                when (it) {
                    is Resource.Loading -> { }
                    is Resource.Success -> {
                        // A success without data means there is no profile, so the onboarding load
                        // starts. An existing profile leaves the user ineligible.
                        if (it.data == null) {
                            loadOnboarding()
                        }
                    }

                    is Resource.Error -> loadOnboarding()
                }
            }
        }
    }

    private fun loadOnboarding() {
        viewModelScope.launch {
            when (getProfileOnboarding.load()) {
                is Resource.Loading -> { }
                is Resource.Success -> { }
                is Resource.Error -> {
                    // Each matching profile emission launches its own load, so this check lets
                    // only the first error set eligibility and advance.
                    if (state.isEligible) return@launch
                    observeOrderJob?.cancel()
                    // The flag must be set before advance is called; otherwise advance would call
                    // observeOrder again instead of moving on.
                    state = state.copy(isEligible = true)
                    advance()
                }
            }
        }
    }

    private fun createEffectForCurrentStep(): ProfileOnboardingEffect {
        val currentStep = state.currentScreen
        val screensList = state.pageOrderWithProgress
        // This position in the page order goes with every effect, and screens that show progress
        // also read that page's progress.
        val step = screensList.indexOfFirst { it.screen == currentStep }
        return when (currentStep) {
            OnboardingScreen.WELCOME_SCREEN -> ProfileOnboardingEffect.ShowWelcomeScreen(step)
            OnboardingScreen.AUTH_SCREEN -> ProfileOnboardingEffect.ShowAuthScreen(step)
            OnboardingScreen.CONTEXT_SETTING -> ProfileOnboardingEffect.ShowSettingContextScreen(step)
            OnboardingScreen.ROLE_INTEREST -> ProfileOnboardingEffect.ShowRoleInterestScreen(
                step,
                screensList[step].progress
            )

            OnboardingScreen.WORK_EXPERIENCE -> ProfileOnboardingEffect.ShowWorkExperienceScreen(
                step,
                screensList[step].progress,
                workExperienceSelection.rolesWithExperience
            )

            OnboardingScreen.LOCATION_PREFERENCES -> ProfileOnboardingEffect.ShowLocationPreferencesScreen(
                step,
                screensList[step].progress
            )

            OnboardingScreen.RIGHT_TO_WORK -> ProfileOnboardingEffect.ShowRightToWorkScreen(step)
            OnboardingScreen.MATCHING_LOADING -> ProfileOnboardingEffect.ShowMatchingLoadingScreen(
                step
            )
        }
    }

    private fun loadOrderIntoState() {
        val pageOrderWithProgress = getProfileOnboardingOrder.buildPages()
        state = state.copy(pageOrderWithProgress = pageOrderWithProgress.toScreensWithProgress())
    }

    private fun sendEffect(effect: ProfileOnboardingEffect) {
        events.trySend(effect)
    }
}
