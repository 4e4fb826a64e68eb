package app.profile.career

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Holds composable slot lambdas for the create and edit profile screen.
 */
object CreateEditProfileComposables {

    // Passed to JoraTopAppBar; draws nothing.
    val CareerPath: @Composable RowScope.() -> Unit = {}
}
