/*
 * Holds the empty-screen button content as a RowScope lambda that forwards its receiver to
 * drawPrimaryButton.
 */
package app.onplatform.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object MatchingEmptyLambdas {
    val emptyScreenContent: @Composable RowScope.() -> Unit = {
        MatchingEmptyContent.drawPrimaryButton(this)
    }
}
