/*
 * Renders an alert about push notifications with a title, a body text, a confirm button and a
 * cancel button. The body is chosen by the model's descriptionID string resource. Confirm runs
 * onOkClicked, while cancel and a dismiss request outside the dialog both run onDismiss.
 */
package app.search2

import com.dorvodex.android.R
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun showRationaleDialog(model: PushNotificationRationaleDialogModel) {
    // This dialog is not wrapped in AppTheme, so it takes whatever theme the caller provides.
    AlertDialog(
        onDismissRequest = model.onDismiss,
        confirmButton = {
            TextButton(
                onClick = model.onOkClicked
            ) {
                Text(stringResource(R.string.rationale_confirm_button))
            }
        },
       dismissButton = {
            TextButton(
                onClick = model.onDismiss
            ) {
                Text(stringResource(R.string.cancel_button))
            }
       },
        title = {
            Text(stringResource(R.string.push_notification_rationale_dialog_title))
        },
        text = {
            Text(stringResource(model.descriptionID))
        }
    )
}
