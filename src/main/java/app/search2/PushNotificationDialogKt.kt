/*
 * Shows a full-width, app-themed alert with a single message and one OK button, and records in
 * SettingsStore that the dialog has been shown. Both the OK button and a dismiss request outside
 * the dialog call onDismiss, so the caller decides when to stop showing it.
 */
package app.search2

import com.dorvodex.android.R
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.core.SettingsStore
import theme.AppTheme

@Composable
fun showPushNotificationDialog(onDismiss: () -> Unit) {
    AppTheme {
        // Marks push notifications as enabled once the dialog is shown
        LaunchedEffect(Unit) {
            // LaunchedEffect keyed on Unit runs once when the dialog enters composition, so
            // recompositions do not write the flag again.
            SettingsStore.managePushDialogShown = true
        }

        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(
                    onClick = { onDismiss() }
                ) {
                    Text(stringResource(R.string.ok_button))
                }
            },
            modifier = Modifier.fillMaxWidth(),
            text = {
                Text(stringResource(R.string.push_notification_dialog_title))
            }
        )
    }
}
