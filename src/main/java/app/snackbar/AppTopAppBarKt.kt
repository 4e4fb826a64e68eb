/*
 * Draws a Material top app bar whose navigation slot is an icon button calling onBackClick, with a
 * caller-supplied title and actions row. The default title reads titleRes as a string resource,
 * and the value -1 gives an empty title instead.
 */
package app.snackbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

// The app's top bar (com.dorvodex.android.features.common.presentation.view.JoraTopAppBar): a
// navigation icon that calls onBackClick, the title and the actions.
@Composable
fun JoraTopAppBar(
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colors.surface,
    titleRes: Int = -1,
    onBackClick: () -> Unit,
    navigationIconRes: Int = 2131231035,
    navigationIconDescriptionRes: Int = 2131951644,
    actions: @Composable RowScope.() -> Unit = {},
    title: @Composable () -> Unit = {
        Text(if (titleRes == -1) "" else stringResource(titleRes))
    },
) {
    // containerColor feeds TopAppBar's backgroundColor and defaults to the theme's surface color,
    // while modifier and actions pass through unchanged.
    TopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                // Both the painter and the content description are looked up from resource ids, so
                // each id must name an existing drawable or string.
                Icon(
                    painterResource(navigationIconRes),
                    stringResource(navigationIconDescriptionRes),
                )
            }
        },
        actions = actions,
        backgroundColor = containerColor,
    )
}
