/*
 * Pairs an onboarding page with whether it counts toward tracked progress.
 */
package app.onboarding

import app.network.OnboardingPage

data class PageWithTrackingProgress(
    val page: OnboardingPage,
    val trackProgress: Boolean,
)
