package app.onboarding.model

import app.onboarding.PageWithTrackingProgress

/** Converts onboarding pages to screens with their progress */
fun List<PageWithTrackingProgress>.toScreensWithProgress(): List<ScreenWithProgress> {
    // Only tracked pages count toward the denominator, so untracked pages do not dilute progress.
    val numberOfScreensWithProgress = count { it.trackProgress }
    // index increments for each screen that has a progress indicator
    var progressIndex = 0
    return map { page ->
        ScreenWithProgress(
            screen = page.page.toOnboardingScreen(),
            progress = if (page.trackProgress) {
                // Incremented before dividing, so the first tracked page of four gets 0.25 and the
                // last gets exactly 1.0.
                progressIndex += 1
                progressIndex / numberOfScreensWithProgress.toFloat()
            } else {
                // Untracked pages report zero; this is never evaluated when no page is tracked, so
                // no division by zero.
                0f
            },
        )
    }
}
