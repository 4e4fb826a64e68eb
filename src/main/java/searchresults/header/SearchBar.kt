/*
 * Renders a clickable search summary row: a search icon followed by text built from the keywords
 * and location, with those terms in bold. Blank fields fall back to a standard all-jobs keyword
 * string. The connecting location sentence is added only when a location is present. A tap
 * anywhere on the row calls onSearchBarPressed.
 */
package searchresults.header

import com.dorvodex.android.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

@Composable
fun SearchBar(
    modifier: Modifier,
    keywords: String,
    location: String,
    onSearchBarPressed: () -> Unit
) {
    // Keyed on the callback, so the click lambda stays the same object across recompositions until
    // onSearchBarPressed itself changes.
    val onSearchBarPressedWrapper = remember(onSearchBarPressed) {
        { onSearchBarPressed.invoke() }
    }
    Row(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onSearchBarPressedWrapper),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a null content description, so only the text describes the row.
        Image(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .size(24.dp),
            painter = painterResource(id = R.drawable.ic_search_icon_closed),
            contentDescription = null
        )
        val context = LocalContext.current
        // These strings are remembered without keys, so each is fetched from resources once for
        // the life of this composition.
        val allJobsString = remember { context.getString(R.string.srp_standard_jobs_keyword) }
        val inLocationAnnotatedString = remember { context.getString(R.string.srp_navbar_hint_sentence_with_location) }
        val boldStyle = remember { SpanStyle(fontWeight = FontWeight.Bold) }
        val textAnnotatedString = buildAnnotatedString {
            // There are four cases. Both fields give bold keywords, the connector, then bold
            // location. Keywords alone are shown bold. Location alone gives bold all-jobs text,
            // the connector, then bold location. Neither gives bold all-jobs text. isNotBlank
            // treats whitespace-only input as absent, so keywords " " with location "Leeds" takes
            // the third branch.
            if (keywords.isNotBlank() && location.isNotBlank()) {
                withStyle(boldStyle) {
                    append(keywords)
                }
                append(inLocationAnnotatedString)
                withStyle(boldStyle) {
                    append(location)
                }
            } else if (keywords.isNotBlank()) {
                withStyle(boldStyle) {
                    append(keywords)
                }
            } else if (location.isNotBlank()) {
                withStyle(boldStyle) {
                    append(allJobsString)
                }
                append(inLocationAnnotatedString)
                withStyle(boldStyle) {
                    append(location)
                }
            } else {
                withStyle(boldStyle) {
                    append(allJobsString)
                }
            }
        }
        Text(
            modifier = Modifier.semantics {
                // Gives UI tests a fixed tag to find this text node.
                testTag = "textWhat"
            },
            text = textAnnotatedString
        )
    }
}
