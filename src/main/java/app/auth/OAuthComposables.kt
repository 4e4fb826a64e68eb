/*
 * Holds a top-bar slot for a RowScope that draws nothing.
 */
package app.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object OAuthComposables {
    val topBarContent: @Composable RowScope.() -> Unit = {
        // No content.
    }
}
