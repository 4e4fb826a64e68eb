/*
 * Full-width determinate progress bar for the onboarding steps.
 */
package onboarding.profile.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** How far through the profile onboarding the user is, from 0 to 1. */
@Composable
fun OnboardingProgressIndicator(progress: Float) {
    // The fraction goes straight to the bar, so 0.5 fills half its width.
    LinearProgressIndicator(progress = progress, modifier = Modifier.fillMaxWidth())
}
