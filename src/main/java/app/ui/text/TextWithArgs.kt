/*
 * Shows a string resource with other string resources filled into its placeholders, optionally
 * bolding the inserted parts.
 */
package app.ui.text

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight

/**
 * The string [textRes] formatted with the strings [argResIds] as its arguments; when [highlighted]
 * the arguments are shown in bold.
 */
@Composable
fun TextWithArgs(
    textRes: Int,
    argResIds: List<Int>,
    highlighted: Boolean,
) {
    val args = argResIds.map { stringResource(it) }
    // The resolved argument strings fill the format placeholders in list order.
    val text = stringResource(textRes, *args.toTypedArray())
    Text(
        text = buildAnnotatedString {
            append(text)
            if (highlighted) {
                // Only the first occurrence of each argument's text in the formatted string is
                // bolded. An argument that is not found (indexOf gives -1) stays plain.
                args.forEach { arg ->
                    val start = text.indexOf(arg)
                    // The end index is exclusive: an argument found at 4 with length 5 is styled
                    // from 4 up to 9.
                    if (start >= 0) addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, start + arg.length)
                }
            }
        },
        style = MaterialTheme.typography.body1,
    )
}
