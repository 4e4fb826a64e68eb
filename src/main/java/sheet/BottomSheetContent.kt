/*
 * Lays out a bottom sheet body as one column: the heading first, the caller's content beneath.
 */
package sheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A bottom sheet's body: its [title] above the [content]. */
@Composable
fun BottomSheetContent(title: String, content: @Composable () -> Unit) {
    Column {
        // Only the title gets 16 dp padding on every side; content supplies its own spacing.
        Text(title, Modifier.padding(16.dp), style = MaterialTheme.typography.h6)
        content()
    }
}
