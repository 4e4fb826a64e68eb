/*
 * Holds the dialog's button, title and message content as fixed composable lambdas, each reading
 * its string resource when composed.
 */
package app.deleteaccount.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorvodex.android.R

internal object ConfirmDialogSingletons {

    /**
     * The button texts are typed as RowScope content to fit TextButton's content slot and are
     * uppercased; cancel uses the platform's android.R cancel string.
     */
    val confirmButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.delete_account_dialog_confirm).uppercase())
    }

    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(android.R.string.cancel).uppercase())
    }

    val titleText: @Composable () -> Unit = {
        Text(stringResource(R.string.delete_account_dialog_title))
    }

    val messageText: @Composable () -> Unit = {
        Text(stringResource(R.string.delete_account_dialog_message))
    }
}
