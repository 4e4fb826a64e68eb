/*
 * Renders the location-search step of an onboarding pager: a title, a message naming the country,
 * a search field, an optional typical-location hint, a current-location row, a list of suggestions
 * and a search button at the bottom. SearchLocationPage reads its content from
 * SearchLocationViewState and sends clear, change-country, current-location and suggestion clicks
 * back through that state's callbacks. The search button and location updates go to lambdas
 * supplied by the caller. The job title in the heading links to the last page of the shared
 * PagerState.
 */
package app.onboarding.compose

import com.dorvodex.android.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.callout.PrimaryButton
import com.google.accompanist.pager.PagerState
import app.snackbar.AndroidLocationRowItemView
import app.snackbar.FormField
import app.snackbar.TextWithHyperlinks
import kotlinx.coroutines.launch
import app.viewstate.SearchLocationViewState
import app.viewstate.KeywordItem
import theme.emphasized
import theme.primaryText
import theme.secondaryText

/**
 * Lays out the page as a weighted content column above a fixed button, so the layout depends on
 * the weight in the inner column.
 */
@Composable
fun SearchLocationPage(
    viewState: SearchLocationViewState,
    jobTitle: String,
    typicalLocation: String,
    pagerState: PagerState,
    launchSearchResults: () -> Unit,
    onLocationUpdateReceived: (location: String?) -> Unit,
) {
    Column(modifier = Modifier
        .padding(16.dp)
        .fillMaxSize()) {
        // weight(1f) gives this column all height left after the button is measured, which keeps
        // the button pinned at the bottom instead of pushed off screen by long content.
        Column(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)) {

            // Title and Message
            SearchLocationTitle(jobTitle, pagerState)
            SearchLocationMessage(viewState)

            // Search TextField
            val searchFieldText = stringResource(R.string.search)
            FormField(
                modifier = Modifier,
                label = searchFieldText,
                field = viewState.searchTextField,
                multiline = false,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search,
                leadingIcon = {
                    Icon(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = null,
                    )
                },
                // Clear button, shown only while the field has text
                trailingIcon = if (viewState.searchTextField.state.value.isNotEmpty()) {
                    {
                        // The clear icon exists only while the field holds text, so after
                        // onClearSearchClicked empties the field the next recomposition removes
                        // the icon.
                        Icon(
                            painter = painterResource(R.drawable.ic_clear),
                            contentDescription = stringResource(R.string.clear),
                            modifier = Modifier
                                .padding(horizontal = 3.dp)
                                .clickable { viewState.onClearSearchClicked() },
                        )
                    }
                } else null,
            )

            // Only an empty string hides the hint; a whitespace-only value still shows the label
            // with blank text inserted.
            if (typicalLocation.isNotEmpty()) {
                Text(
                    stringResource(R.string.onboarding_search_locations_typical_location_label, typicalLocation),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.secondaryText)
                )
            }

            // Current Location
            AndroidLocationRowItemView(modifier = Modifier.padding(horizontal = 16.dp), onLocationUpdateReceived = onLocationUpdateReceived, onCurrentLocationClicked = viewState.onCurrentLocationClicked)

            // List of Locations
            Column(modifier = Modifier
                .padding(vertical = 8.dp)
                .verticalScroll(rememberScrollState())) {
                // Suggestions are drawn in the view state's order, one row each, inside a
                // vertically scrolling column so a long list scrolls while the search button stays
                // visible.
                for (location in viewState.suggestions) {
                    SearchLocationSuggestionItem(location.keyword, viewState)
                }
            }
        }

        // Search Results Button
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = 16.dp)
                .semantics { testTag = "searchActionButton" },
            onClick = launchSearchResults,
        ) {
            Text(text = stringResource(R.string.search))
        }
    }
}

@Composable
private fun SearchLocationTitle(jobTitle: String, pagerState: PagerState) {
    // The click handler cannot call the suspending animateScrollToPage directly, so it launches
    // into this remembered scope, which lasts across recompositions of the title.
    val coroutineScope = rememberCoroutineScope()
    // An empty or whitespace-only job title falls back to a generic heading with no link, because
    // there is no text to attach the link to.
    if (!jobTitle.isBlank()) {
        TextWithHyperlinks(
            fullText = stringResource(R.string.onboarding_search_locations_title, jobTitle),
            hyperlinks = arrayOf(
                jobTitle to {
                    coroutineScope.launch {
                        // pageCount - 1 is the index of the last page, for example page 2 when the
                        // pager has 3 pages.
                        pagerState.animateScrollToPage(pagerState.pageCount - 1)
                    }
                }
            ),
            style = MaterialTheme.typography.titleLarge.emphasized.copy(color = MaterialTheme.colorScheme.primaryText),
            textAlign = TextAlign.Start,
        )
    } else {
        Text(
            text = stringResource(R.string.onboarding_search_locations_title_no_job_title),
            modifier = Modifier.paddingFromBaseline(top = 16.dp),
            style = MaterialTheme.typography.titleLarge.emphasized,
        )
    }
}

@Composable
private fun SearchLocationMessage(viewState: SearchLocationViewState)  {
    // viewState.location is a string resource id; the resolved name is inserted into the message
    // and reused as the link text, so the link matches the exact substring shown.
    val location = stringResource(viewState.location)
    val message = stringResource(R.string.onboarding_search_locations_message, location)
    // Only when several countries are supported is the country name a link to
    // onChangeCountryClicked; otherwise the same message is plain text.
    if (viewState.supportsMultipleCountries) {
        TextWithHyperlinks(
            modifier = Modifier.padding(vertical = 16.dp),
            fullText = message,
            hyperlinks = arrayOf(
                location to viewState.onChangeCountryClicked
            ),
            style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.primaryText),
            textAlign = TextAlign.Start,
        )
    } else {
        Text(
            message,
            modifier = Modifier.padding(vertical = 16.dp),
            style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.primaryText),
        )
    }
}

@Composable
fun SearchLocationSuggestionItem(suggestion: String, viewState: SearchLocationViewState) {
    // heightIn(min = 48.dp) keeps each row a usable touch target, and a tap wraps the shown text
    // in a KeywordItem before handing it to onSuggestionSelected.
    Text(
        text = suggestion,
        modifier = Modifier
            .heightIn(min = 48.dp)
            .padding(vertical = 8.dp)
            .clickable { viewState.onSuggestionSelected(KeywordItem(suggestion)) },
        style = MaterialTheme.typography.bodyLarge
    )
}
