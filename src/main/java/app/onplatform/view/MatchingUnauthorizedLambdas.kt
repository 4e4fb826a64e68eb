/*
 * Wraps the sign-in and sign-out labels as RowScope lambdas for two buttons, plus a plain lambda
 * that draws the whole unauthorized screen.
 */
package app.onplatform.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object MatchingUnauthorizedLambdas {
    val unauthorizedPrimaryContent: @Composable RowScope.() -> Unit = {
        UnauthorizedPrimaryContent.drawPrimaryButton(this)
    }
    val unauthorizedSecondaryContent: @Composable RowScope.() -> Unit = {
        UnauthorizedSecondaryContent.drawSecondaryButton(this)
    }
    /**
     * The screen it draws has empty sign-in and sign-up callbacks.
     */
    val unauthorizedLambda3Content: @Composable () -> Unit = {
        UnauthorizedLambda3Content.drawLambda3()
    }
}
