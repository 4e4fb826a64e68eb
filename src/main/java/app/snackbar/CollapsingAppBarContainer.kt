/*
 * Keeps an app bar on top of scrolling content and slides it up out of view as content scrolls
 * down, bringing it back on the reverse scroll. The bar's measured height is stored in state,
 * passed to the content lambda, and used as the largest distance the bar may slide. A nested
 * scroll connection adds each vertical pre-scroll delta to a shared offset, and the bar's offset
 * modifier reads that offset when it is placed.
 */
package app.snackbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
fun CollapsingAppBarContainer(
    appBar: @Composable (Modifier) -> Unit,
    content: @Composable (Dp) -> Unit,
) {
    var appBarHeight by remember { mutableStateOf(0.0.dp) }
    val density = LocalDensity.current
    // Until the bar is first placed the height is zero, so the clamp below keeps the offset at
    // zero and the bar does not move.
    val maxOffset = density.run { appBarHeight.toPx() }
    var offset by remember { mutableStateOf(0f) }

    // Slides the app bar out of view while scrolling, without consuming any of the scroll.
    val nestedScrollConnection = remember(maxOffset) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val newOffset = offset + available.y
                // Clamps between fully hidden and fully shown; e.g. with a 56px bar at -20, a
                // delta of -50 gives -70, stored as -56.
                offset = newOffset.coerceIn(-maxOffset, 0f)
                return Offset.Zero
            }
        }
    }

    // Box stacks children in call order, so the app bar is drawn above the content.
    Box(modifier = Modifier.nestedScroll(nestedScrollConnection)) {
        content(appBarHeight)

        // Each placement updates the height, which changes maxOffset and rebuilds the connection
        // through its remember key.
        appBar(
            Modifier
                .onPlaced { coordinates ->
                    appBarHeight = density.run { coordinates.size.height.toDp() }
                }
                .offset { IntOffset(x = 0, y = offset.roundToInt()) },
        )
    }
}
