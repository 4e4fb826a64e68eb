/*
 * Shows the account-deletion confirmation as a Material AlertDialog bound to
 * DeleteAccountViewModel. Only the confirm button calls deleteAccount. The cancel button and any
 * outside dismissal both call hideConfirmationDialog. All four text slots are composable lambdas
 * taken from ConfirmDialogSingletons.
 */
package app.deleteaccount.view

import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import com.dorvodex.android.features.deleteaccount.presentation.DeleteAccountViewModel
import theme.surfaceBaseColor

@Composable
fun ConfirmAccountDeletionDialog(model: DeleteAccountViewModel) {
  AlertDialog(
      onDismissRequest = { dismissDialog(model) },
      confirmButton = {
        TextButton(
            onClick = { model.deleteAccount() },
            colors =
                ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colors.primary),
            content = ConfirmDialogSingletons.confirmButtonText)
      },
      dismissButton = {
        TextButton(
            onClick = { model.hideConfirmationDialog() },
            colors =
                ButtonDefaults.textButtonColors(
                    contentColor = MaterialTheme.colors.surfaceBaseColor),
            content = ConfirmDialogSingletons.cancelButtonText)
      },
      title = ConfirmDialogSingletons.titleText,
      text = ConfirmDialogSingletons.messageText)
}

/**
 * Dismissal by back press or by tapping outside the dialog comes through here and has the same
 * effect as pressing cancel.
 */
private fun dismissDialog(model: DeleteAccountViewModel) {
  model.hideConfirmationDialog()
}
