/*
 * Draws a list's empty placeholder. The caller's modifier comes first, so it sets the area, and
 * 16dp of padding is added inside it.
 */
package profile.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The empty state of a lazy list: an image over a centred message, filling the height it is given. */
@Composable
fun LazyVerticalEmptyView(modifier: Modifier, painter: Painter, text: String) {
    // Arrangement.Center only centres the pair vertically when the modifier gives the column more
    // height than its content needs.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null description keeps the picture out of accessibility services, so the message is
        // the only thing read out.
        Image(painter = painter, contentDescription = null)
        Text(text = text, style = MaterialTheme.typography.body1, textAlign = TextAlign.Center, modifier = Modifier.padding(top = 8.dp))
    }
}
