/*
 * Two full-width dividers that differ only in weight and colour: a 1dp line in the default divider
 * colour, and an 8dp band painted in the background colour.
 */
package components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A hairline across the full width, drawn between the rows of a list. */
@Composable
fun ThinDivider(modifier: Modifier = Modifier) {
    Divider(modifier = modifier.fillMaxWidth(), thickness = 1.dp)
}

/** A wide band in the background colour that sets one section of a list apart from the next. */
@Composable
fun Separator(modifier: Modifier = Modifier) {
    Divider(modifier = modifier.fillMaxWidth(), color = MaterialTheme.colors.background, thickness = 8.dp)
}
