/*
 * Turns a SnackBarMessage into text and shows it once on the host, then reports the dismissal back
 * to the message.
 */
package app.snackbar

import android.content.Context
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import uitext.uiText

internal class ShowSnackbarEffect(
    private val hostState: SnackbarHostState,
    private val context: Context,
    private val message: SnackBarMessage,
) {
    suspend fun show() {
        val text = if (message.arg.isEmpty()) context.resources.getString(message.message)
        else uiText(context, message.message, message.arg).toString()
        hostState.showSnackbar(text, duration = SnackbarDuration.Short)
        // showSnackbar suspends until the snackbar is dismissed or times out, so this runs only
        // afterwards.
        message.onDismissed()
    }
}
