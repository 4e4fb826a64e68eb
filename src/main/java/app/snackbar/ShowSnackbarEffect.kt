package app.snackbar

import android.content.Context
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

internal class ShowSnackbarEffect(
    private val hostState: SnackbarHostState,
    private val context: Context,
    private val message: SnackBarMessage,
) {
    /**
     * Suspends until the snackbar is dismissed or times out; only then is onDismissed called.
     */
    suspend fun show() {
        val text = context.resources.getString(message.message)
        hostState.showSnackbar(text, duration = SnackbarDuration.Short)
        message.onDismissed()
    }
}
