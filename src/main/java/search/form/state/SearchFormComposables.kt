/*
 * Holds fixed Compose UI fragments for the search form: a search icon, a search button label, a
 * suggestions heading for a lazy list, and a close icon. Each fragment is stored once as a private
 * lambda on the object and handed out through a matching getter, so every caller gets the same
 * instance. Two private preview lambdas build a sample SearchFormViewState and render
 * SearchFormView with no-op callbacks and an empty effects flow. One shows recent searches with
 * the location field focused, and the other shows keyword autocomplete items with the keyword
 * field focused.
 */
package search.form.state

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R

/**
 * Composable lambdas for the search form view.
 */
object SearchFormComposables {

    /**
     * Draws the search drawable and takes its content description from the title_search string, so
     * accessibility services announce the icon instead of skipping it.
     */
    private val searchIconContent: @Composable () -> Unit = {
        androidx.compose.material.Icon(
            painter = androidx.compose.ui.res.painterResource(R.drawable.baseline_search_24),
            contentDescription = androidx.compose.ui.res.stringResource(R.string.title_search),
        )
    }

    /**
     * The RowScope receiver lets this lambda fill a slot that lays its content out in a row, such
     * as a button's content. It shows only the action_search label, with no icon.
     */
    private val searchTextButtonContent: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(
            text = androidx.compose.ui.res.stringResource(R.string.action_search),
        )
    }

    /**
     * The LazyItemScope receiver means this can only be passed as item content inside a lazy list.
     * The padding is 12dp on each side, 24dp on top and 8dp below, which puts more space above the
     * suggestion heading than between it and the items that follow.
     */
    private val searchHeaderItemContent: @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = {
        com.dorvodex.android.ui.atoms.Title3TextView(
            modifier = androidx.compose.ui.Modifier
                .padding(
                    start = 12.dp,
                    top = 24.dp,
                    end = 12.dp,
                    bottom = 8.dp,
                ),
            textId = R.string.suggestion_heading,
        )
    }

    /**
     * The content description is null, so accessibility services treat this close icon as
     * decorative.
     */
    private val trailingIconContent: @Composable () -> Unit = {
        androidx.compose.material.Icon(
            painter = androidx.compose.ui.res.painterResource(R.drawable.baseline_close_24),
            contentDescription = null,
        )
    }

    /**
     * Returns the lambda stored on the object rather than building a new one, so repeated calls
     * give the same reference. Compose can compare that reference between recompositions and find
     * it unchanged.
     */
    fun createSearchIconContent(): @Composable () -> Unit = searchIconContent

    /**
     * Same single stored instance as the other getters; the caller must supply the RowScope
     * receiver when invoking it.
     */
    fun createSearchTextButtonContent(): @Composable RowScope.() -> Unit = searchTextButtonContent

    /**
     * Only usable where a LazyItemScope receiver is available, such as inside an item block of a
     * lazy list.
     */
    fun createSearchHeaderItemContent(): @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit =
        searchHeaderItemContent

    /**
     * Returns the shared close-icon lambda; the caller decides what the surrounding control does
     * when it is clicked.
     */
    fun createTrailingIconContent(): @Composable () -> Unit = trailingIconContent

    // Preview with recent searches shown and the location field focused
    private val previewContent: @Composable () -> Unit = {
        val recentSearches = SearchSuggestions.RecentSearches(
            items = listOf(
                SearchSuggestions.RecentSearches.RecentSearchSuggestionItem(
                    jobTitle = "developer",
                    location = "",
                    onClick = {},
                    newJobsCount = 10,
                ),
                SearchSuggestions.RecentSearches.RecentSearchSuggestionItem(
                    jobTitle = "python developer",
                    location = "tatooine",
                    onClick = {},
                    newJobsCount = 0,
                ),
            )
        )

        val viewState = SearchFormViewState(
            suggestions = recentSearches,
            currentFocus = SearchFormViewState.FocusField.Location,
            jobTitle = SearchTextFieldViewState(
                text = "python developer",
                selection = IntRange(4, 4),
                onTextChanged = { _, _ -> },
                onFocused = {},
            ),
            location = SearchTextFieldViewState(
                text = "tatooine",
                selection = IntRange(3, 5),
                onTextChanged = { _, _ -> },
                onFocused = {},
            ),
            onBackClick = {},
            onClearClick = {},
        )

        SearchFormView(
            viewState = viewState,
            effects = kotlinx.coroutines.flow.emptyFlow(),
            onSearchClicked = {},
            onBackClick = {},
        )
    }

    // Preview with keyword suggestions shown and the keyword field focused
    private val keywordPreviewContent: @Composable () -> Unit = {
        val suggestions = SearchSuggestions.KeywordSuggestions(
            items = listOf(
                SearchSuggestions.AutocompleteItem(
                    text = "Developer",
                    matchRange = IntRange(0, 2),
                    onClick = {}
                ),
                SearchSuggestions.AutocompleteItem(
                    text = "Web Developer",
                    matchRange = IntRange(3, 5),
                    onClick = {}
                ),
                SearchSuggestions.AutocompleteItem(
                    text = "Python Developer",
                    matchRange = IntRange(3, 5),
                    onClick = {}
                ),
            )
        )

        val viewState = SearchFormViewState(
            suggestions = suggestions,
            currentFocus = SearchFormViewState.FocusField.Keyword,
            jobTitle = SearchTextFieldViewState(
                text = "python developer",
                selection = IntRange(4, 4),
                onTextChanged = { _, _ -> },
                onFocused = {},
            ),
            location = SearchTextFieldViewState(
                text = "tatooine",
                selection = IntRange(3, 5),
                onTextChanged = { _, _ -> },
                onFocused = {},
            ),
            onBackClick = {},
            onClearClick = {},
        )

        SearchFormView(
            viewState = viewState,
            effects = kotlinx.coroutines.flow.emptyFlow(),
            onSearchClicked = {},
            onBackClick = {},
        )
    }
}
