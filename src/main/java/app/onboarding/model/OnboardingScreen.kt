/*
 * Matches OnboardingPage constant for constant and in the same order, written in upper snake case.
 */
package app.onboarding.model

/** The screens of the profile onboarding flow; see [toOnboardingScreen]. */
enum class OnboardingScreen {
    WELCOME_SCREEN,
    AUTH_SCREEN,
    CONTEXT_SETTING,
    ROLE_INTEREST,
    WORK_EXPERIENCE,
    LOCATION_PREFERENCES,
    RIGHT_TO_WORK,
    MATCHING_LOADING,
}
