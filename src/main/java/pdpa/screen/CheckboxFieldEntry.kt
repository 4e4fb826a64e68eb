/*
 * Material 3 composable for one consent checkbox: the box, a label the caller draws, an optional
 * asterisk, and an error line beneath when flagged.
 */
package pdpa.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R

/**
 * A checkbox with its label; a mandatory one is marked with an asterisk, and an error shows the
 * consent-required message under it.
 */
@Composable
fun CheckboxFieldEntry(
    isMandatory: Boolean,
    onValueChange: (Boolean) -> Unit,
    enabled: Boolean,
    labelContent: @Composable () -> Unit,
    checked: Boolean = false,
    isError: Boolean = false,
) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The box is controlled: it shows checked and reports taps through onValueChange, so
            // it changes only when the caller passes a new value; in error its unchecked outline
            // takes the theme's error colour.
            Checkbox(
                checked = checked,
                onCheckedChange = onValueChange,
                enabled = enabled,
                colors = if (isError) CheckboxDefaults.colors(uncheckedColor = MaterialTheme.colorScheme.error) else CheckboxDefaults.colors(),
            )
            labelContent()
            // The asterisk comes after the label, in the same row.
            if (isMandatory) {
                Text("*")
            }
        }
        // isError both tints the box and adds this message, so the two always appear together.
        if (isError) {
            // The message is indented 12dp and drawn in the error colour with bodySmall.
            Text(
                stringResource(R.string.pdpa_consent_required),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = 12.dp),
            )
        }
    }
}
