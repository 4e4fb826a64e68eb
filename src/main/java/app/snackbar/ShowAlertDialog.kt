/*
 * Shows a Material alert dialog with a body text, an optional title and two text buttons whose
 * labels are string resources shown in upper case. The confirm button calls onPositive, while both
 * the dismiss button and a dismiss request from outside the buttons call onDismiss.
 */
package app.snackbar

import androidx.annotation.StringRes
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import theme.dismissButtonContent

@Composable
fun ShowAlertDialog(
    onPositive: () -> Unit,
    onDismiss: () -> Unit,
    @StringRes title: Int? = null,
    body: String,
    positiveLabel: Int,
    negativeLabel: Int
) {
    // Neither callback hides the dialog by itself; the caller must stop composing it to close it.
    AlertDialog(onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onPositive,
                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colors.primary)
            ) {
                Text(
                    text = stringResource(positiveLabel).uppercase()
                )
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colors.dismissButtonContent)
            ) {
                Text(
                    text = stringResource(negativeLabel).uppercase()
                )
            }
        },
        title = title?.let {
            {
                // A null title gives the dialog a null title slot, so no title is drawn.
                Text(
                    text = stringResource(title),
                    style = MaterialTheme.typography.h6
                )
            }
        },
        text = {
            Text(
                text = body,
                style = MaterialTheme.typography.body1
            )
        })
}
