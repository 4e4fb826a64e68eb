/*
 * Holds one fixed RowScope composable lambda that renders the delete-account dialog title string
 * as-is, without uppercasing it.
 */
package app.deleteaccount.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorvodex.android.R

internal object DeleteScreenSingletons {

    val screenContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.delete_account_dialog_title))
    }
}
