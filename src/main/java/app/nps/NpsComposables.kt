/*
 * Holds Compose slot lambdas for the NPS screen: a button label read from string resources, and a
 * free-text view with no-op callbacks.
 */
package app.nps

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorvodex.android.R

internal object NpsComposables {
    /**
     * NpsFreeTextView passes this as its submit button's content.
     */
    val primaryButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.nps_send_feedback))
    }

    private val freeTextContent: (@Composable () -> Unit) = {
        NpsFreeTextView(
            onSubmitClicked = {},
            onHasFocus = {},
        )
    }
}
