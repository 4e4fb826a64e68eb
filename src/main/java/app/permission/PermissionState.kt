/*
 * Compose helpers for asking for a runtime permission before running some work. The caller asks by
 * setting value to value.show(). ensurePermission must be in the composition to act on that: it
 * checks the permission, shows the rationale dialog or launches the system request, and runs
 * onGranted once the permission is granted. The state is an immutable data class that is replaced
 * whole, so every step writes a copy.
 */
package app.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * A runtime permission that some work ([onGranted]) needs. show() asks for it: the work runs at
 * once when the permission is held, otherwise after the user grants it, with the [rationale]
 * shown first when the system says it should be.
 */
data class PermissionState(
    val permission: String,
    val rationale: String,
    val onGranted: () -> Unit,
    val isRequested: Boolean = false,
    val isRationaleShowing: Boolean = false,
) {
    /**
     * Only sets a flag. Nothing happens until the caller stores the returned copy in the
     * MutableState.
     */
    fun show(): PermissionState = copy(isRequested = true)
}

@Composable
fun rememberEnsurePermissionState(
    permission: String,
    rationale: String,
    onGranted: () -> Unit,
): MutableState<PermissionState> {
    // Keeps the latest onGranted, so the remembered state calls it even after the caller passes a
    // new lambda on recomposition.
    val currentOnGranted by rememberUpdatedState(onGranted)
    // A new permission or rationale starts a fresh state with no pending request. Any other
    // recomposition reuses the same state.
    return remember(permission, rationale) {
        mutableStateOf(PermissionState(permission, rationale, { currentOnGranted() }))
    }
}

/** Carries out a show() request: checks the permission, shows the rationale, asks the system. */
@Composable
fun MutableState<PermissionState>.ensurePermission() {
    val context = LocalContext.current
    // The result callback reads the current state's onGranted at the time of the result. A denial
    // does nothing.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) value.onGranted()
    }
    val state = value
    if (state.isRationaleShowing) {
        AlertDialog(
            onDismissRequest = { value = state.copy(isRationaleShowing = false) },
            text = { Text(state.rationale) },
            confirmButton = {
                TextButton(onClick = {
                    value = state.copy(isRationaleShowing = false)
                    launcher.launch(state.permission)
                }) { Text(stringResource(android.R.string.ok)) }
            },
        )
    }
    // Keyed on the request flag, so the effect runs again each time show() sets the flag.
    LaunchedEffect(state.isRequested) {
        if (!state.isRequested) return@LaunchedEffect
        // Cleared first so the same request is not handled twice and a later show() changes the
        // key again.
        value = state.copy(isRequested = false)
        when {
            ContextCompat.checkSelfPermission(context, state.permission) == PackageManager.PERMISSION_GRANTED ->
                state.onGranted()
            // Only an Activity can be asked about showing a rationale. Any other context goes
            // straight to the system request.
            context is Activity && ActivityCompat.shouldShowRequestPermissionRationale(context, state.permission) ->
                value = state.copy(isRequested = false, isRationaleShowing = true)
            else -> launcher.launch(state.permission)
        }
    }
}
