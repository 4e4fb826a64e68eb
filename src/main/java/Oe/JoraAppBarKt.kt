/*
 * Wraps screen content in a Material Scaffold whose top bar has no title, one navigation button
 * that calls onBack, and optional trailing actions.
 */
package Oe

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import com.dorvodex.android.ui.common.Action
import theme.JoraTheme

/**
 * Zero elevation draws the bar flat with no shadow, and its colour defaults to the theme
 * background.
 */
@Composable
fun JoraAppBar(
    onBack: Action,
    containerColor: Color = JoraTheme.colors.background,
    @DrawableRes navigationIconResId: Int = R.drawable.ic_arrow_back,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    // The Scaffold hands content the padding that keeps it clear of the top bar; content must
    // apply it or be drawn beneath the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The back content description stays the same even when
                        // navigationIconResId swaps the icon.
                        Icon(
                            painter = painterResource(navigationIconResId),
                            contentDescription = stringResource(R.string.cd_nav_back),
                        )
                    }
                },
                actions = actions,
                backgroundColor = containerColor,
                elevation = 0.dp,
            )
        },
        content = content,
    )
}
