/*
 * Draws the body of a job alert confirmation on a rounded surface: a title, an explanation and one
 * button, all taken from string resources. The caller hosts it and decides what dismissal does.
 */
package searchgraph

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R

/**
 * Shown in the search graph's job alert dialog once a saved search has become a job alert; the
 * one button closes it.
 */
@Composable
fun JobAlertDialogContent(onDismiss: () -> Unit) {
    Surface(shape = RoundedCornerShape(8.dp)) {
        Column(modifier = Modifier.padding(24.dp)) {
            Text(
                text = stringResource(R.string.job_alert_dialog_title),
                style = MaterialTheme.typography.h6,
            )
            // 16dp separates the title from the explanation, and 8dp separates the explanation
            // from the button.
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.job_alert_dialog_text),
                style = MaterialTheme.typography.body1,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // align(End) is the Column scope's alignment. It pushes only the button to the right
            // edge, while the texts stay at the start.
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
                Text(text = stringResource(R.string.job_alert_dialog_button))
            }
        }
    }
}
