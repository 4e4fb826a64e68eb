/*
 * Two label composables: one with an optional New badge, and one plain but with the colour, style
 * and bold chosen by the caller. Their parameter lists differ in order and types, so named calls
 * with label and showBadge reach the first, and calls passing modifier first reach the second.
 */
package profile.view

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import theme.onSurfaceColor
import theme.smallLabelStyle
import theme.successColor

/**
 * A profile field's label, followed by the "New" badge when the field is one the user has not
 * seen yet: a rounded surface in the success colour around the badge text.
 */
@Composable
fun FieldLabelWithBadge(
    label: String,
    showBadge: Boolean,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, style = MaterialTheme.typography.body2)
        // The 8dp spacer is added only with the badge, so a plain label has no trailing gap.
        if (showBadge) {
            Spacer(modifier = Modifier.width(8.dp))
            // The badge has 4dp rounded corners and its text is padded 8dp across and 4dp down;
            // its colours come from theme extensions.
            Surface(shape = RoundedCornerShape(4.dp), color = MaterialTheme.colors.successColor) {
                Text(
                    text = stringResource(R.string.profile_new_badge),
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    color = MaterialTheme.colors.onSurfaceColor(),
                    style = MaterialTheme.typography.smallLabelStyle,
                )
            }
        }
    }
}

/** The same label in the given colour and style, bold when [isBold] (the profile view's rows). */
@Composable
fun FieldLabelWithBadge(
    modifier: Modifier,
    label: String,
    isBold: Boolean,
    color: androidx.compose.ui.graphics.Color,
    style: androidx.compose.ui.text.TextStyle,
) {
    // This overload never shows a badge; bold is applied by copying the given style with
    // FontWeight.Bold.
    Text(
        modifier = modifier,
        text = label,
        color = color,
        style = if (isBold) style.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.Bold) else style,
    )
}
