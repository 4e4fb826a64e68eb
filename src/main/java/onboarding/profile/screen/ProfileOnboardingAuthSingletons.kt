/*
 * Supplies one Row-scoped composable that renders the fixed text "Login", shared as a single
 * lambda instance.
 */
package onboarding.profile.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
object ProfileOnboardingAuthSingletons {
    val loginButtonLambda: @Composable RowScope.() -> Unit = {
        Text("Login")
    }
}
