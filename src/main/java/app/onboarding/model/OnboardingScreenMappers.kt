/*
 * Converts a network onboarding page to the screen constant whose name is the page name in upper
 * snake case.
 */
package app.onboarding.model

import app.network.OnboardingPage

/**
 * For example, WorkExperience becomes WORK_EXPERIENCE; an unmatched name makes valueOf throw.
 */
fun OnboardingPage.toOnboardingScreen(): OnboardingScreen =
    OnboardingScreen.valueOf(
        name.replace(Regex("([a-z])([A-Z])"), "$1_$2").uppercase()
    )
