/*
 * Draws text in which chosen substrings act as links. Each link text's position in the full text
 * is looked up once, then those ranges are tinted with the theme's primary color. A click reports
 * a character offset, and the action of every range containing that offset runs.
 */
package app.snackbar

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import theme.defaultTextColor
import app.util2.indexOfRange

@Composable
fun TextWithHyperlinks(
    modifier: Modifier = Modifier,
    fullText: String,
    vararg hyperlinks: Pair<String, () -> Unit>,
    style: TextStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.defaultTextColor),
    textAlign: TextAlign = TextAlign.Start,
) {
    val hyperlinksWithRanges: List<Pair<IntRange, () -> Unit>> = remember(hyperlinks) {
        // A link text that indexOfRange cannot locate yields null and is dropped, so it is neither
        // styled nor clickable.
        hyperlinks.mapNotNull { (linkText: String, onClick: () -> Unit) ->
            val range = fullText.indexOfRange(linkText) ?: return@mapNotNull null
            range to onClick
        }
    }

    val annotatedLinkString: AnnotatedString = buildAnnotatedString {
        // The paragraph style is never popped, so the alignment applies to all of the text
        // appended after it.
        pushStyle(ParagraphStyle(textAlign = textAlign))
        append(fullText)

        hyperlinksWithRanges.forEach {
            val range = it.first
            addStyle(SpanStyle(color = MaterialTheme.colorScheme.primary), range.start, range.last)
        }
    }

    // For example, with a link at 4..9, a tap at offset 6 runs its action and a tap at 10 runs
    // nothing; if ranges overlap, each matching action runs.
    val onClick = remember(hyperlinksWithRanges) {
        { offset: Int ->
            hyperlinksWithRanges.forEach {
                val range = it.first
                val action = it.second
                val isInRange = offset in range
                if (isInRange) action()
            }
        }
    }
    // ClickableText passes the index of the tapped character to onClick.
    ClickableText(
        text = annotatedLinkString,
        modifier = modifier,
        style = style,
        onClick = onClick,
    )
}
