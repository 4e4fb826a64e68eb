/*
 * Draws a top app bar on the surface color, with a centered title and a back arrow at the start
 * edge that calls navigateAction when tapped. The title and the icon are stacked in one full-width
 * Box rather than laid out in a row. Because of that, the title is centered across the whole bar
 * and not only across the space left beside the icon.
 */
package app.ui.callout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import theme.titleColor
import theme.toTitleStyle

@Composable
fun BackNavigationAppBar(title: String, navigateAction: () -> Unit) {
    TopAppBar(
        backgroundColor = MaterialTheme.colors.surface,
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The title shares the Box with the icon, so a long title can run underneath the back
            // button.
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colors.titleColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6.toTitleStyle(),
            )
            IconButton(
                onClick = navigateAction,
                modifier = Modifier.align(Alignment.CenterStart),
            ) {
                // A null contentDescription gives screen readers no label for this button.
                Icon(Icons.Default.ArrowBack, contentDescription = null)
            }
        }
    }
}
