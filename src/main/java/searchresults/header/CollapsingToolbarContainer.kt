/*
 * Pins a toolbar above scrolling content and slides it off the top as the user scrolls. A
 * nested-scroll connection intercepts vertical deltas before the child scrolls and stores the
 * toolbar's offset in a remembered state, clamped between minus the toolbar height and zero. The
 * layout measures the toolbar, shifts and shrinks the content by the visible part of the toolbar,
 * and places both in a single pass, so the offset state drives the scroll handling and the
 * placement.
 */
package searchresults.header

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout

@Composable
fun CollapsingToolbarContainer(
    modifier: Modifier = Modifier,
    toolbar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // Toolbar offset in pixels: 0 means fully shown and -toolbarHeight means fully hidden; reading
    // it during layout ties placement to scroll changes.
    val height = remember { mutableStateOf(0f) }
    // Written by the measure block below and read by the scroll connection to bound the offset, so
    // the range is empty until the first measure.
    var toolbarHeight = 0
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                var tempHeight = height.value + available.y
                val tempRange = -toolbarHeight.toFloat()..0f
                height.value = tempHeight.coerceIn(tempRange)
                // Consume the scroll only while the toolbar is still collapsing or expanding
                return if (tempHeight in tempRange) {
                    Offset(0f, available.y)
                } else {
                    Offset.Zero
                }
            }
        }
    }
    Layout(
        modifier = modifier.nestedScroll(nestedScrollConnection),
        content = {
            toolbar()
            content()
        }
    ) { measurables, constraints ->
        val toolbarPlaceable = measurables[0].measure(constraints = constraints)
        toolbarHeight = toolbarPlaceable.height
        // Visible toolbar height, e.g. 100 + (-80) = 20, so the content starts 20px down.
        val contentOffset = toolbarHeight + height.value.toInt()
        // The content's max height shrinks by the offset so it ends at the container's bottom;
        // minHeight is capped so it never exceeds maxHeight.
        val contentPlaceable = measurables[1]
            .measure(constraints = constraints.copy(
                minHeight = constraints.minHeight.coerceAtMost(constraints.maxHeight - contentOffset),
                maxHeight = constraints.maxHeight - contentOffset
            ))
        layout(constraints.maxWidth, constraints.maxHeight) {
            contentPlaceable.placeRelative(0, contentOffset)
            // Placed after the content so it draws on top, with part of it above the container
            // when the offset is negative.
            toolbarPlaceable.placeRelative(0, height.value.toInt())
        }
    }
}
