package autocomplete

import com.dorvodex.android.ng.domain.AutocompleteSuggestion
import com.dorvodex.android.ng.domain.ContextedSearchParams
import com.dorvodex.android.ng.domain.RecentSearch
import job.model.MatchingSuggestion
import search.form.state.SearchFormViewState
import search.form.state.SearchSuggestions
import search.form.state.SearchTextFieldViewState
import wizard.WizardState

/**
 * Stateless mapper that maps search data and interaction intents into [SearchFormViewState]
 * instances.
 */
class SearchStateMapper {

    fun buildInitialState(
        viewModel: WizardState,
        current: ContextedSearchParams,
    ): SearchFormViewState {
        // Recent searches start empty and focus starts on Keyword; the list is filled later by
        // buildRecentSearchesState.
        return SearchFormViewState(
            suggestions = SearchSuggestions.RecentSearches(recentSearches = emptyList()),
            focusField = SearchFormViewState.FocusField.Keyword,
            keyword = SearchTextFieldViewState(
                initialText = current.params.keyword,
                initialSelection = IntRange(0, current.params.keyword.length),
                onValueChange = viewModel::onKeywordTextChange,
                onFocusChanged = viewModel::onKeywordFocusChange,
            ),
            location = SearchTextFieldViewState(
                initialText = current.params.location,
                initialSelection = IntRange(0, 0),
                onValueChange = viewModel::onLocationTextChange,
                onFocusChanged = viewModel::onLocationFocusChange,
            ),
            onSearch = viewModel::onSearch,
            onCross = viewModel::onBack,
        )
    }

    fun buildRecentSearchesState(
        viewModel: WizardState,
        searches: List<RecentSearch>,
        keywordText: String,
    ): SearchFormViewState = viewModel.state.copy(
        suggestions = SearchSuggestions.RecentSearches(
            recentSearches = searches.map { search ->
                SearchSuggestions.RecentSearches.RecentSearchSuggestionItem(
                    keyword = search.searchParams.keyword,
                    location = search.searchParams.location,
                    jobCount = search.jobCount,
                    onTap = { applyRecentSearch(viewModel, search) },
                )
            },
        ),
        focusField = SearchFormViewState.FocusField.Keyword,
        keyword = viewModel.state.keyword.copy(initialText = keywordText),
    )

    fun buildSuggestionsState(
        viewModel: WizardState,
        suggestions: List<MatchingSuggestion>,
        type: AutocompleteSuggestion.Type,
    ): SearchFormViewState = when (type) {
        // Only Keywords gets keyword suggestions; every other type falls to the location branch,
        // which also shows the current-location header.
        AutocompleteSuggestion.Type.Keywords -> viewModel.state.copy(
            suggestions = SearchSuggestions.KeywordSuggestions(
                suggestions = suggestions.map { suggestionPart ->
                    SearchSuggestions.AutocompleteItem(
                        suggestion = suggestionPart.suggestion,
                        matchRange = suggestionPart.matchRange,
                        onTap = { applyKeywordSuggestion(viewModel, suggestionPart) },
                    )
                },
            ),
        )
        else -> viewModel.state.copy(
            suggestions = SearchSuggestions.LocationSuggestions(
                header = SearchSuggestions.LocationSuggestions.CurrentLocationHeader(
                    onCurrentLocation = viewModel::onCurrentLocationResult,
                ),
                suggestions = suggestions.map { suggestionPart ->
                    SearchSuggestions.AutocompleteItem(
                        suggestion = suggestionPart.suggestion,
                        matchRange = suggestionPart.matchRange,
                        onTap = { applyLocationSuggestion(viewModel, suggestionPart) },
                    )
                },
            ),
        )
    }

    fun buildSelectionState(
        viewModel: WizardState,
        keyword: String,
        selection: IntRange,
        type: AutocompleteSuggestion.Type,
        shouldApply: Boolean,
    ): SearchFormViewState = if (!shouldApply) {
        // When shouldApply is false, the current state is returned as is and keyword, selection
        // and type are ignored.
        viewModel.state
    } else when (type) {
        AutocompleteSuggestion.Type.Keywords -> viewModel.state.copy(
            keyword = SearchTextFieldViewState(
                initialText = keyword,
                initialSelection = selection,
                onValueChange = viewModel::onKeywordTextChange,
                onFocusChanged = viewModel::onKeywordFocusChange,
            ),
            focusField = if (keyword == viewModel.state.keyword.text) {
                SearchFormViewState.FocusField.Keyword
            } else {
                SearchFormViewState.FocusField.Location
            },
            suggestions = emptyKeywordSection(),
        )
        else -> viewModel.state.copy(
            location = SearchTextFieldViewState(
                initialText = keyword,
                initialSelection = selection,
                onValueChange = viewModel::onLocationTextChange,
                onFocusChanged = viewModel::onLocationFocusChange,
            ),
            focusField = if (keyword == viewModel.state.location.text) {
                SearchFormViewState.FocusField.Location
            } else {
                SearchFormViewState.FocusField.Keyword
            },
            suggestions = buildLocationSection(viewModel),
        )
    }

    /**
     * Gives the location section with its header but no rows, used once a location is applied and
     * before new matches arrive.
     */
    private fun buildLocationSection(viewModel: WizardState): SearchSuggestions.LocationSuggestions =
        SearchSuggestions.LocationSuggestions(
            header = SearchSuggestions.LocationSuggestions.CurrentLocationHeader(
                onCurrentLocation = viewModel::onCurrentLocationResult,
            ),
            suggestions = emptyList(),
        )

    private fun emptyKeywordSection(): SearchSuggestions.KeywordSuggestions =
        SearchSuggestions.KeywordSuggestions(suggestions = emptyList())

    private fun applyRecentSearch(viewModel: WizardState, search: RecentSearch) {
        viewModel.onRecentSearchSelected(search)
    }

    private fun applyKeywordSuggestion(viewModel: WizardState, suggestionPart: MatchingSuggestion) {
        viewModel.onKeywordSuggestionSelected(suggestionPart.suggestion)
    }

    private fun applyLocationSuggestion(viewModel: WizardState, suggestionPart: MatchingSuggestion) {
        viewModel.onLocationSuggestionSelected(suggestionPart.suggestion)
    }
}
