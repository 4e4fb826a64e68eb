/*
 * Defines a stored composable lambda with a RowScope receiver, fitting a button's content slot. It
 * shows the default search hint string in the theme's cardColor with the labelLarge typography
 * style.
 */
package searchresults.header

import com.dorvodex.android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import theme.cardColor

internal val HeaderTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.srp_navbar_default_hint_v1),
        color = MaterialTheme.colorScheme.cardColor,
        style = MaterialTheme.typography.labelLarge
    )
}
