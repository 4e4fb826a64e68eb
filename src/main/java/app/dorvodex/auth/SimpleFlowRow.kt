/*
 * Lays out composable children left to right and wraps them onto a new row when the next child
 * would pass the maximum width. A single measure policy first measures every child once and groups
 * the results into MeasuredRow entries, each keeping a running width and its tallest height. It
 * then stacks those rows top to bottom with the vertical spacing and shifts each row by the
 * requested alignment.
 */
package app.dorvodex.auth

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Simple flow row: places children in rows, starting a new row when the next child
 * doesn't fit into the max width. Each row is aligned with [horizontalAlignment].
 */
@Composable
fun SimpleFlowRow(
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    verticalSpacing: Dp = 0.dp,
    horizontalSpacing: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    Layout(
        modifier = modifier,
        content = content,
        measurePolicy = measurePolicy@{ measurables, constraints ->
            val horizontalSpacingPx = horizontalSpacing.roundToPx()
            val verticalSpacingPx = verticalSpacing.roundToPx()
            val rows =
                mutableListOf<MeasuredRow>()

                // Measure children and group them into rows:
                val measurementConstraints = constraints.copy(minWidth = 0)
                for (measurable in measurables) {
                    val placeable = measurable.measure(measurementConstraints)
                    val last = rows.lastOrNull()
                    // The first child always opens a row because last is null. For example, with
                    // maxWidth 100 and spacing 8, a row of width 60 takes a 30-wide child
                    // (60+8+30=98) but sends a 40-wide child (108) to a new row.
                    val itemFitsRow = last != null &&
                        last.width + horizontalSpacingPx + placeable.width <= constraints.maxWidth
                    if (itemFitsRow) { // add item to row
                        last!!.items.add(placeable)
                        last.width += horizontalSpacingPx + placeable.width
                        last.height = maxOf(last.height, placeable.height)
                    } else { // create new row
                        rows.add(
                            MeasuredRow(
                                items = mutableListOf(placeable),
                                width = placeable.width,
                                height = placeable.height,
                            )
                        )
                    }
                }

            val allRowsWidth = rows.maxOfOrNull { it.width } ?: 0
            // Spacing goes only between rows, and maxOf with 0 stops an empty layout from getting
            // -1 times the spacing.
            val allRowsHeight = rows.sumOf { it.height } + maxOf((rows.size - 1) * verticalSpacingPx, 0)
            val width = allRowsWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
            val height = allRowsHeight.coerceIn(constraints.minHeight, constraints.maxHeight)
            layout(width, height) {
                var currentRowY = 0
                rows.forEach { row ->
                    val startX = when (horizontalAlignment) {
                        Alignment.Start -> 0
                        // The row is centred in the final layout width, not in maxWidth, so a
                        // width of 100 and a row of 60 give startX 20.
                        Alignment.CenterHorizontally -> (width - row.width) / 2
                        Alignment.End -> width - row.width
                        else -> throw Exception("unsupported alignment")
                    }
                    var currentX = startX
                    row.items.forEach { item ->
                        item.place(x = currentX, y = currentRowY)
                        currentX += item.width + horizontalSpacingPx
                    }
                    // Spacing is also added after the last row, but this only moves the counter
                    // and does not change the layout size.
                    currentRowY += row.height + verticalSpacingPx
                }
            }
        },
    )
}
