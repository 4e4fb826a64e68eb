/*
 * Renders a tappable search bar that hands control back to the caller through onClick instead of
 * editing text. The caller owns the text, the error flag and the icon resource.
 */
package profile.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * A search box that only opens the search: it shows the icon and the text, takes no typing, and
 * calls onClick when tapped. An error draws its outline in the error colour.
 */
@Composable
fun SearchField(
    text: String,
    isError: Boolean,
    onClick: () -> Unit,
    iconRes: Int,
) {
    // This is an OutlinedButton rather than a text field, so there is no cursor or keyboard, and
    // it fills the parent's width.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        border = BorderStroke(
            width = 1.dp,
            color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.outline
        ),
    ) {
        Icon(painter = painterResource(iconRes), contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the text the room left after the icon and the 8dp gap, so long text
        // stays inside the button.
        Text(text = text, modifier = Modifier.weight(1f))
    }
}
