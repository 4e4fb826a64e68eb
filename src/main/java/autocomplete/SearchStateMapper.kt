/*
 * Builds the search form's view state from the view model's current state and from search data,
 * and connects each text field and suggestion tap back to the view model's handlers. The initial
 * state is built from the current search params; each later method copies viewModel.currentUiState
 * and replaces only the fields it concerns. Suggestion items capture the view model in lambdas, so
 * a tap calls a private apply helper that forwards the chosen value to the view model. The class
 * holds no state of its own, so each result depends only on its arguments and on the view model's
 * current state.
 */
package autocomplete

import com.dorvodex.android.ng.domain.AutocompleteSuggestion
import com.dorvodex.android.ng.domain.ContextedSearchParams
import com.dorvodex.android.ng.domain.RecentSearch
import job.model.MatchingSuggestion
import search.form.state.SearchFormViewState
import search.form.state.SearchSuggestions
import search.form.state.SearchTextFieldViewState
import app.search4.SearchViewModel

/**
 * Stateless mapper that maps search data and interaction intents into [SearchFormViewState]
 * instances.
 */
class SearchStateMapper {

    /**
     * Starts with an empty recent-searches list and focus on the keyword field. The keyword
     * selection runs from 0 to the text length, so for "nurse" it is 0..5 and covers the whole
     * word. The location cursor sits at 0.
     */
    fun buildInitialState(
        viewModel: SearchViewModel,
        current: ContextedSearchParams,
    ): SearchFormViewState {
        return SearchFormViewState(
            suggestions = SearchSuggestions.RecentSearches(recentSearchSuggestions = emptyList()),
            focusField = SearchFormViewState.FocusField.Keyword,
            keyword = SearchTextFieldViewState(
                text = current.params.keywords,
                selection = IntRange(0, current.params.keywords.length),
                onTextChanged = viewModel::onKeywordInputChanged,
                onFocus = viewModel::onKeywordFocused,
            ),
            location = SearchTextFieldViewState(
                text = current.params.location,
                selection = IntRange(0, 0),
                onTextChanged = viewModel::onLocationInputChanged,
                onFocus = viewModel::onLocationFocused,
            ),
            onSearch = viewModel::onSearchSubmitted,
            onBack = viewModel::onSearchDismissed,
        )
    }

    /**
     * Replaces only the suggestions, focus and keyword text, and keeps the keyword's callbacks and
     * selection from the current state. Each item's tap passes its whole RecentSearch to the view
     * model.
     */
    fun buildRecentSearchesState(
        viewModel: SearchViewModel,
        searches: List<RecentSearch>,
        keywordText: String,
    ): SearchFormViewState = viewModel.currentUiState.copy(
        suggestions = SearchSuggestions.RecentSearches(
            recentSearchSuggestions = searches.map { search ->
                SearchSuggestions.RecentSearches.RecentSearchSuggestionItem(
                    keyword = search.searchParams.keywords,
                    location = search.searchParams.location,
                    jobCount = search.jobCount,
                    onTap = { applyRecentSearch(viewModel, search) },
                )
            },
        ),
        focusField = SearchFormViewState.FocusField.Keyword,
        keyword = viewModel.currentUiState.keyword.copy(text = keywordText),
    )

    /**
     * Only Keywords builds keyword suggestions; every other type builds location suggestions,
     * which also carry a current-location header. Both kinds copy each suggestion's text and
     * matchRange unchanged.
     */
    fun buildSuggestionsState(
        viewModel: SearchViewModel,
        suggestions: List<MatchingSuggestion>,
        type: AutocompleteSuggestion.Type,
    ): SearchFormViewState = when (type) {
        AutocompleteSuggestion.Type.Keywords -> viewModel.currentUiState.copy(
            suggestions = SearchSuggestions.KeywordSuggestions(
                autocompleteItems = suggestions.map { suggestionPart ->
                    SearchSuggestions.AutocompleteItem(
                        keyword = suggestionPart.suggestion,
                        matchRange = suggestionPart.matchRange,
                        onTap = { applyKeywordSuggestion(viewModel, suggestionPart) },
                    )
                },
            ),
        )
        else -> viewModel.currentUiState.copy(
            suggestions = SearchSuggestions.LocationSuggestions(
                currentLocationHeader = SearchSuggestions.LocationSuggestions.CurrentLocationHeader(
                    onResult = viewModel::onLocationSelected,
                ),
                autocompleteItems = suggestions.map { suggestionPart ->
                    SearchSuggestions.AutocompleteItem(
                        keyword = suggestionPart.suggestion,
                        matchRange = suggestionPart.matchRange,
                        onTap = { applyLocationSuggestion(viewModel, suggestionPart) },
                    )
                },
            ),
        )
    }

    /**
     * When shouldApply is false, the current state is returned as it is and the other arguments
     * are ignored.
     */
    fun buildSelectionState(
        viewModel: SearchViewModel,
        keyword: String,
        selection: IntRange,
        type: AutocompleteSuggestion.Type,
        shouldApply: Boolean,
    ): SearchFormViewState = if (!shouldApply) {
        viewModel.currentUiState
    } else when (type) {
        // Focus stays on the keyword field only when the new text equals the current keyword text.
        // For example, if the field holds "nur" and "nurse" is applied, focus moves to Location.
        // Keyword suggestions are then cleared.
        AutocompleteSuggestion.Type.Keywords -> viewModel.currentUiState.copy(
            keyword = SearchTextFieldViewState(
                text = keyword,
                selection = selection,
                onTextChanged = viewModel::onKeywordInputChanged,
                onFocus = viewModel::onKeywordFocused,
            ),
            focusField = if (keyword == viewModel.currentUiState.keyword.text) {
                SearchFormViewState.FocusField.Keyword
            } else {
                SearchFormViewState.FocusField.Location
            },
            suggestions = emptyKeywordSection(),
        )
        else -> viewModel.currentUiState.copy(
            location = SearchTextFieldViewState(
                text = keyword,
                selection = selection,
                onTextChanged = viewModel::onLocationInputChanged,
                onFocus = viewModel::onLocationFocused,
            ),
            focusField = if (keyword == viewModel.currentUiState.location.text) {
                // Mirrors the keyword branch: unchanged location text keeps focus on Location, and
                // a changed one moves focus to Keyword. The location section is rebuilt with its
                // header and no items.
                SearchFormViewState.FocusField.Location
            } else {
                SearchFormViewState.FocusField.Keyword
            },
            suggestions = buildLocationSection(viewModel),
        )
    }

    /**
     * Used after a location is applied, so the current-location header stays available while the
     * autocomplete list is empty.
     */
    private fun buildLocationSection(viewModel: SearchViewModel): SearchSuggestions.LocationSuggestions =
        SearchSuggestions.LocationSuggestions(
            currentLocationHeader = SearchSuggestions.LocationSuggestions.CurrentLocationHeader(
                onResult = viewModel::onLocationSelected,
            ),
            autocompleteItems = emptyList(),
        )

    private fun emptyKeywordSection(): SearchSuggestions.KeywordSuggestions =
        SearchSuggestions.KeywordSuggestions(autocompleteItems = emptyList())

    /**
     * Called from the tap lambdas built in buildRecentSearchesState.
     */
    private fun applyRecentSearch(viewModel: SearchViewModel, search: RecentSearch) {
        viewModel.onRecentSearchClicked(search)
    }

    /**
     * Only the suggestion text reaches the view model; the matchRange is used for display only.
     */
    private fun applyKeywordSuggestion(viewModel: SearchViewModel, suggestionPart: MatchingSuggestion) {
        viewModel.onKeywordChanged(suggestionPart.suggestion)
    }

    /**
     * A tapped location suggestion goes to the same onLocationSelected handler that the
     * current-location header uses.
     */
    private fun applyLocationSuggestion(viewModel: SearchViewModel, suggestionPart: MatchingSuggestion) {
        viewModel.onLocationSelected(suggestionPart.suggestion)
    }
}
