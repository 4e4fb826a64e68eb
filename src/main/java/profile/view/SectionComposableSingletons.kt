/*
 * Holds one shared composable lambda that draws a centred, full-width text label between two
 * horizontal dividers.
 */
package profile.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.material3.HorizontalDivider

internal object SectionComposableSingletons {
    /**
     * Stored as a val in an object, so every caller reuses the same lambda instance rather than
     * building a new one on each composition.
     */
    val dividedLabel: @Composable () -> Unit = @Composable {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            HorizontalDivider()
            // Looks the text up by a raw numeric resource id rather than an R constant, and
            // colours it onSurface from the current theme.
            Text(
                stringResource(2131952537),
                modifier = Modifier.padding(12.dp),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface
                )
            )
            HorizontalDivider()
        }
    }
}
