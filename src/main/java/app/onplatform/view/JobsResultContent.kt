/*
 * Renders the search label as plain button text, taking its color from the theme's textButtonColor
 * extension and its style from bodyMedium, so both follow the active MaterialTheme.
 */
package app.onplatform.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import theme.textButtonColor

object JobsResultContent {
    @Composable
    fun drawTextButton(scope: RowScope) {
        Text(
            text = stringResource(com.dorvodex.android.R.string.search),
            color = MaterialTheme.colorScheme.textButtonColor,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
