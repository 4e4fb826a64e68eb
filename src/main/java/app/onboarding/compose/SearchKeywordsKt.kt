/*
 * Renders the onboarding step for choosing search keywords: a title naming the current location, a
 * description, a search field, a scrollable list of popular keywords and a Next button that moves
 * the pager on. SearchKeywordsPage picks between this screen and a loading screen by the type of
 * the view state. The screen keeps no state of its own apart from a coroutine scope and a scroll
 * state. It passes clearing the search, picking a popular keyword and changing country back to
 * callbacks held on SearchState.SearchKeywords, and the Next button drives the PagerState.
 */
package app.onboarding.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.dorvodex.android.R
import app.snackbar.FormField
import app.snackbar.TextWithHyperlinks
import app.ui.callout.PrimaryButton
import Oe.LoadingScreen
import theme.emphasized
import theme.highlightColor
import theme.linkColor
import app.viewstate.KeywordItem
import app.viewstate.SearchState
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.launch

@Composable
internal fun SearchKeywordsPage(viewState: SearchState, pagerState: PagerState) {
    // Idle shows only the loading screen, so the search field, keyword list and Next button exist
    // only once the state is SearchKeywords.
    when(viewState) {
        is SearchState.SearchKeywords -> SearchKeywordsScreen(viewState, pagerState)
        is SearchState.Idle -> LoadingScreen()
    }
}

@Composable
private fun SearchKeywordsScreen(viewState: SearchState.SearchKeywords, pagerState: PagerState) {

    // The scope lasts across recompositions, so the click handler can launch the suspending page
    // animation. Compose cancels it when this screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize()
    ) {

        // weight(1f) gives this column whatever height the Next button leaves free, which keeps
        // the button pinned to the bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .semantics { testTag = "onBoardingSearchKeywordsColumn" }
        ) {

            SearchKeywordsTitle(viewState)

            Text(
                text = stringResource(R.string.onboarding_search_keywords_description),
                modifier = Modifier.padding(vertical = 16.dp),
                style = MaterialTheme.typography.bodyMedium
            )

            val placeholder = stringResource(id = R.string.onboarding_search_keywords_search)

            FormField(
                modifier = Modifier,
                label = placeholder,
                field = viewState.searchTextField,
                multiline = false,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search,
                leadingIcon = {
                    Icon(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = null
                    )
                },
                // The clear icon is only shown while there is text to clear
                trailingIcon = if (viewState.searchTextField.state.value.isNotEmpty()) {
                    {

                        val clearIconDescription = stringResource(id = R.string.onboarding_search_keywords_search_clear)

                        Icon(
                            modifier = Modifier
                                .padding(horizontal = 3.dp)
                                .clickable {
                                    // The clear click only hands off to the state. The icon goes
                                    // away once the field's state value is empty again and the
                                    // screen recomposes.
                                    viewState.onClearSearchClicked()
                                },
                            painter = painterResource(R.drawable.ic_clear),
                            contentDescription = clearIconDescription
                        )
                    }
                } else {
                    null
                },
            )

            // The header is drawn only when there are keywords. The list column below is still
            // composed, but it is empty.
            if(viewState.popularKeywords.isNotEmpty()){
                SearchKeywordPopularHeader()
            }

            // Only the keyword list scrolls. The title, description and search field above it stay
            // in place.
            Column(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {

                viewState.popularKeywords.forEachIndexed { index, popularKeyword ->
                    SearchKeywordPopularItem(index, popularKeyword, viewState)
                }
            }
        }

        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = 16.dp)
                .semantics { testTag = "onBoardingSearchKeywordsNextBtn" },
            onClick = {
                // Moves on to the next onboarding page
                coroutineScope.launch {
                    // The target is one past the current page, so a tap on page 2 animates to page
                    // 3.
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
        ) {
            Text(text = stringResource(R.string.onboarding_next))
        }

    }
}

@Composable
private fun SearchKeywordsTitle(viewState: SearchState.SearchKeywords) {

    // location is a string resource id. Resolving it gives the country name, which is then
    // inserted into the title format and reused as the link text.
    val countryName = stringResource(viewState.location)

    val title = stringResource(
        id = R.string.onboarding_search_keywords_title,
        countryName
    )

    // With several supported countries, the country name inside the title becomes a link that
    // calls onChangeCountryClicked, drawn in the highlight colour. Otherwise the title is plain
    // emphasized text with extra top padding.
    if (viewState.supportsMultipleCountries) {
        TextWithHyperlinks(
            fullText = title,
            hyperlinks = arrayOf(countryName to viewState.onChangeCountryClicked),
            style = MaterialTheme.typography.titleLarge.emphasized()
                .copy(color = MaterialTheme.colorScheme.highlightColor),
            textAlign = TextAlign.Start
        )
    } else {
        Text(
            text = title,
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.titleLarge.emphasized()
        )
    }
}

@Composable
private fun SearchKeywordPopularHeader() {
    Text(
        text = stringResource(id = R.string.onboarding_search_keywords_header),
        modifier = Modifier.padding(top = 24.dp),
        style = MaterialTheme.typography.bodyLarge
    )
}

@Composable
fun SearchKeywordPopularItem(
    index: Int,
    popularKeyword: KeywordItem,
    viewState: SearchState.SearchKeywords
) {
    // Each item gets a test tag built from its index, so the third keyword is tagged
    // popularSearchKeywordItem_2.
    Text(
        text = popularKeyword.keyword,
        modifier = Modifier
            .padding(vertical = 8.dp)
            .clickable {
                // The index is sent along with the keyword, so the state learns both what was
                // picked and its position in popularKeywords.
                viewState.onPopularKeywordSelected(
                    index,
                    popularKeyword.keyword)
            }
            .semantics { testTag = "popularSearchKeywordItem_$index" },
        color = MaterialTheme.colorScheme.linkColor,
        style = MaterialTheme.typography.bodyLarge
    )
}
