/*
 * Wraps drawTextButton in a RowScope lambda so it can be passed straight in as button content.
 */
package app.onplatform.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object JobsResultLambdas {
    val jobsResultContent: @Composable RowScope.() -> Unit = {
        JobsResultContent.drawTextButton(this)
    }
}
