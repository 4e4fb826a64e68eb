/*
 * Picks one of three screens from the UiState it is passed and lays a snack bar host over them.
 * The state and the message both come from the caller. The screen keeps only the
 * SnackbarHostState, which SnackbarHandler feeds with the current message.
 */
package profile.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.snackbar.CustomSnackBarHost
import app.snackbar.SnackbarHandler
import app.snackbar.SnackBarMessage
import Oe.ErrorScreen
import Oe.LoadingScreen

/**
 * The signed-in user's profile: a spinner while it loads, the profile once loaded, or the error
 * screen with its retry. The view model's snack bar message (resume download, profile saved) is
 * shown over it in the message's own style.
 */
@Composable
fun ViewProfileScreen(
    loadState: UiState,
    snackBarMessage: SnackBarMessage?,
) {
    // Remembered so that the host, and any snack bar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    // With no message, the host is still built, with a null icon and the Success style.
    Scaffold(
        snackbarHost = {
            CustomSnackBarHost(
                hostState = snackbarHostState,
                iconResId = snackBarMessage?.icon,
                type = snackBarMessage?.type ?: SnackBarMessage.Type.Success
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // The when covers every UiState case. The Success branch scrolls the profile and keeps
            // its scroll position with a remembered state.
            when (loadState) {
                UiState.LoadingState -> LoadingScreen()
                is UiState.Success -> ProfileView(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    state = loadState.data
                )
                is UiState.Error -> ErrorScreen(loadState.error, loadState.onRetryClick)
            }
        }
    }

    SnackbarHandler(snackbarHostState, snackBarMessage)
}
