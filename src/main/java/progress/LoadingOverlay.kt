/*
 * Blocks the whole screen while work runs: a full-size box painted in the caller's colour, with a
 * spinner centred on it.
 */
package progress

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A spinner over a [color] scrim that covers the screen and takes its taps while loading. */
@Composable
fun LoadingOverlay(color: Color) {
    // The clickable has an empty action and no ripple, so taps land on the box and not on content
    // beneath it. Its interaction source is remembered across recompositions.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}
