/*
 * Shows a success-styled callout whose text comes from two string resources, with the highlight
 * part underlined and tinted. Tapping calls onClick only when the tap lands inside the highlighted
 * range. If the highlight isn't found, the text is plain and taps do nothing.
 */
package myjobs.screen

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.callout.CalloutStyle
import app.ui.callout.StyledCallout
import theme.borderColor
import theme.onTertiaryColor
import app.util.findRange

@Composable
fun InfoCard(
    @StringRes textRes: Int,
    @StringRes highlightRes: Int,
    onClick: () -> Unit
) {
    // Both strings are resolved for the current configuration, so the match is recomputed whenever
    // the locale changes.
    val description = stringResource(id = textRes)
    val owner = stringResource(id = highlightRes)
    // Range of the highlight inside the description, ignoring case; null when absent
    val matchResult = findRange(description, owner, true)

    // Only the sides and the bottom are padded; the top stays at zero so the card sits flush under
    // the content above it.
    StyledCallout(
        modifier = Modifier.padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 8.dp),
        style = CalloutStyle.Success,
        description = {
            ClickableText(
                style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.onTertiaryColor),
                text = buildAnnotatedString {
                    append(description)

                    // The whole description is always appended first, so the style offsets index
                    // into that same text.
                    matchResult?.let {
                        addStyle(
                            style = SpanStyle(
                                MaterialTheme.colors.borderColor,
                                textDecoration = TextDecoration.Underline
                            ),
                            start = it.first,
                            end = it.last
                        )
                    }
                },
                onClick = { offset ->
                    matchResult?.let {
                        // The offset is the character index that was tapped. For "Contact owner
                        // now" with the range 8..12, a tap at 10 calls onClick and a tap at 2 is
                        // ignored.
                        if (offset in it) {
                            onClick()
                        }
                    }
                }
            )
        }
    )
}
