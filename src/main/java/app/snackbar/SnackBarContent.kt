/*
 * Draws the visible snackbar box: a full-width row at least 48dp tall, holding a tinted icon and
 * the message text, centered vertically.
 */
package app.snackbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
internal fun SnackBarContent(modifier: Modifier, containerColor: Color, icon: Int, iconColor: Color, message: String) {
	// The shadow comes before the background, so it is drawn beneath the colored box;
	// containerColor is the only fill, since the wrapping Snackbar is transparent.
	Row(
		modifier = modifier
			.fillMaxWidth()
			.sizeIn(minHeight = 48.dp)
			.shadow(elevation = 6.dp)
			.background(
				color = containerColor,
				shape = RoundedCornerShape(2.dp),
			),
		verticalAlignment = Alignment.CenterVertically
	) {
		// The icon is decorative, with no content description, so the text alone carries the
		// message for accessibility.
		Icon(
			painter = painterResource(id = icon),
			contentDescription = null,
			tint = iconColor,
			modifier = Modifier
				.padding(start = 16.dp, end = 12.dp)
				.size(24.dp)
		)

		Text(
			text = message,
			modifier = Modifier.padding(end = 16.dp),
		)
	}
}
