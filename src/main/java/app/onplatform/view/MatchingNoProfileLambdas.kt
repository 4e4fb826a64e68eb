/*
 * Exposes the no-profile screen's button label and its full screen as composable lambdas.
 */
package app.onplatform.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object MatchingNoProfileLambdas {
    val noProfileButtonContent: @Composable RowScope.() -> Unit = {
        MatchingNoProfileButtonContent.drawNoProfileButton(this)
    }
    /**
     * Takes no receiver, and the screen it draws ignores create-profile clicks.
     */
    val noProfileSpacerContent: @Composable () -> Unit = {
        MatchingNoProfileSpacerContent.drawSpacer()
    }
}
