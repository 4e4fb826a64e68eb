/*
 * Adds a related-searches section to a lazy list: a title item, then one elevated surface holding
 * every suggestion as a clickable row. Each row fills a format string resource with its term and
 * gives that term a medium-weight span. Dividers separate the rows but are left out after the last
 * one, and an empty list adds nothing at all.
 */
package searchresults.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import theme.withMediumWeight
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ResultsState

@Composable
fun RelatedSearchItem(
    relatedSearch: ResultsState.RelatedSearch,
    showDivider: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { relatedSearch.onClick() }),
    ) {
        // The term is passed as the format argument, so it appears inside the resolved sentence.
        // For example, a format like "More about %1$s" with "boots" gives "More about boots".
        val term: String = stringResource(relatedSearch.formatStringResId, relatedSearch.highlightedTerm)
        // This finds the first occurrence of the term, so it is the one that gets styled. In the
        // "More about boots" example it returns 11.
        val startIndex = term.indexOf(relatedSearch.highlightedTerm)
        val textStyle = MaterialTheme.typography.body1
        // Highlight the search term within the formatted text
        val text = buildAnnotatedString {
            append(term)
            // The span's end index is exclusive, so the span covers exactly the term's characters.
            // In the example that is 11 until 16.
            addStyle(
                MaterialTheme.typography.body1.withMediumWeight().toSpanStyle(),
                startIndex,
                startIndex + relatedSearch.highlightedTerm.length,
            )
        }
        Text(
            text = text,
            modifier = Modifier
                .padding(vertical = 16.dp, horizontal = 24.dp),
            style = textStyle,
        )
        if (showDivider) Divider()
    }
}

fun LazyListScope.relatedSearches(
    relatedSearches: List<ResultsState.RelatedSearch>,
) {
    // Returning early keeps the title from showing when there are no suggestions.
    if (relatedSearches.isEmpty()) return

    item {
        RelatedSearchesComposables.RelatedSearchesTitle(this)
    }

    // All rows share one lazy item, so they are composed together inside a single surface rather
    // than one by one as they scroll into view.
    item {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            elevation = 2.dp,
            content = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    relatedSearches.forEachIndexed { index, relatedItem ->
                        RelatedSearchItem(
                            relatedSearch = relatedItem,
                            showDivider = index != relatedSearches.lastIndex,
                        )
                    }
                }
            },
        )
    }
}
