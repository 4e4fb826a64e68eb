/*
 * Holds a composable navigation-destination lambda that ignores its animation scope and back-stack
 * entry and only shows MatchingScreen.
 */
package app.onboarding2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import onboarding.profile.screen.MatchingScreen

internal object ComposableSingletons {
    val screenLambda: @Composable (scope: AnimatedContentScope, entry: NavBackStackEntry) -> Unit =
        { scope, entry -> MatchingScreen() }
}
