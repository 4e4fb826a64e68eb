/*
 * Shows snackbar messages held in Compose state by starting one effect for each distinct message.
 */
package app.snackbar

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

/**
 * Shows the message, if any, in the host; each new message is shown once.
 */
@Composable
fun handleSnackbar(hostState: SnackbarHostState, message: SnackBarMessage?) {
    val context = LocalContext.current
    if (message != null) {
        // Keyed on the message, so recomposing with an equal message does not show it again, while
        // a new message restarts the effect.
        LaunchedEffect(message) { ShowSnackbarEffect(hostState, context, message).show() }
    }
}
