/*
 * Draws the go-to-settings label as button text in labelLarge style.
 */
package app.onplatform.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R

object MatchingNoProfileButtonContent {
    @Composable
    fun drawNoProfileButton(scope: RowScope) {
        // No color is passed, so the text takes the current content color from its host, and the
        // 4.dp vertical padding adds height only, leaving width to the label.
        Text(
            text = stringResource(R.string.go_to_settings),
            modifier = Modifier.padding(
                vertical = 4.dp,
            ),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
