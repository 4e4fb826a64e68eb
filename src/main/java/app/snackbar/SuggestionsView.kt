/*
 * Draws a scrollable, elevated list of location suggestions. SuggestionsView wraps the list in a
 * Surface, and SuggestionListItems walks each LocationAction in order. A Match becomes a clickable
 * text row with its matched range set in medium weight, and tapping it passes the Match to
 * onValueSelected. An AndroidCurrentLocation entry becomes a current-location row wired to that
 * entry's own callbacks.
 */
package app.snackbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.location.LocationAction
import theme.withRegularWeight

/**
 * The medium-weight span runs from matchRange.first to matchRange.last, and a Match with no
 * matchRange is drawn as plain text.
 */
@Composable
private fun MatchingListItem(match: LocationAction.Match, onValueSelected: (LocationAction.Match) -> Unit) {
    Text(
        text = buildAnnotatedString {
            append(match.suggestion)
            match.matchRange?.let { matchRange ->
                addStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Medium
                    ),
                    start = matchRange.first,
                    end = matchRange.last
                )
            }
        },
        modifier = Modifier
            .clickable(onClick = { onValueSelected(match) })
            .fillMaxWidth()
            .padding(16.dp),
        style = MaterialTheme.typography.body1.withRegularWeight(),
    )

}

@Composable
private fun SuggestionListItems(suggestions: List<LocationAction>, onValueSelected: (LocationAction.Match) -> Unit) {
    // The list is capped at 400dp high and scrolls vertically, so a long list scrolls inside the
    // surface instead of growing it.
    Column(
        modifier = Modifier
            .sizeIn(maxHeight = 400.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        suggestions.forEach { suggestion ->
            when (suggestion) {
                is LocationAction.Match -> MatchingListItem(suggestion, onValueSelected)
                is LocationAction.AndroidCurrentLocation -> {
                    // Only Match rows call onValueSelected. This row reports through the entry's
                    // onCurrentLocationClicked and onLocationUpdateReceived, which are passed as
                    // onCurrentLocationClicked and onLocationResult.
                    AndroidLocationRowItemView(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        onLocationUpdateReceived = {},
                        onCurrentLocationClicked = suggestion.onCurrentLocationClicked,
                        onLocationResult = suggestion.onLocationUpdateReceived
                    )
                }
            }
        }
    }
}

/**
 * The caller's modifier applies to the 8dp-elevated Surface, and the inner Column wraps its height
 * to the list it contains.
 */
@Composable
fun SuggestionsView(
    modifier: Modifier = Modifier,
    suggestions: List<LocationAction>,
    onValueSelected: (LocationAction.Match) -> Unit
) {

    Surface(
        modifier = modifier,
        elevation = 8.dp,
    ) {
        Column(modifier = Modifier.wrapContentHeight()) {
            SuggestionListItems(suggestions, onValueSelected)
        }
    }
}
