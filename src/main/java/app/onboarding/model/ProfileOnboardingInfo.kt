/*
 * Onboarding flow state: ordered screens with progress, the current screen, and eligibility, which
 * defaults to false.
 */
package app.onboarding.model

data class ProfileOnboardingInfo(
    val pageOrderWithProgress: List<ScreenWithProgress> = emptyList(),
    val currentScreen: OnboardingScreen,
    val isEligible: Boolean = false,
)
