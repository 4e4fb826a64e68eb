/*
 * Pairs a screen with its progress fraction, which is k/n for the kth of n tracked screens and 0
 * otherwise.
 */
package app.onboarding.model

data class ScreenWithProgress(
    val screen: OnboardingScreen,
    val progress: Float,
)
