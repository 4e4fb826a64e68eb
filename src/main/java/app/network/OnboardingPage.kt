/*
 * Constant names must match the remote list's entries exactly, so renaming one changes which entry
 * it matches.
 */
package app.network

/** The profile onboarding pages, in the names the remote "profile_onboarding_order" list uses. */
enum class OnboardingPage {
    WelcomeScreen,
    AuthScreen,
    ContextSetting,
    RoleInterest,
    WorkExperience,
    LocationPreferences,
    RightToWork,
    MatchingLoading,
}
