/*
 * Builds LocationViewState values for LocationSearchViewModel. initialState connects every
 * callback to the view model. The other methods copy the view model's current viewState and change
 * only the fields their event affects, so the callbacks set at the start carry over into every
 * later state.
 */
package mapper

import app.evleren.view.LocationViewState
import app.ixnono.LocationSearchViewModel
import app.location.LocationAction
import job.model.MatchingSuggestion
import search.PopularKeywords

/**
 * Builds the location step's view state; every callback goes to the given view model, and each
 * state after the first is a copy of the view model's current one.
 */
internal class LocationMapper {
    /** Empty query, no hint and no country (-1) until the popular keywords arrive. */
    fun initialState(viewModel: LocationSearchViewModel): LocationViewState =
        LocationViewState(
            value = "",
            hint = "",
            location = -1,
            isLoadingSuggestions = false,
            suggestions = emptyList(),
            onChangeLocation = viewModel::onClearSearch,
            onValueChanged = { viewModel.search(it) },
            onValueSelected = viewModel::onLocationSelected,
            onGoBack = viewModel::onSearchRetry,
        )

    /**
     * The old suggestions are kept while loading, so the list does not empty while a new query is
     * fetched.
     */
    fun loadingState(viewModel: LocationSearchViewModel, value: String): LocationViewState =
        viewModel.viewState.copy(value = value, isLoadingSuggestions = true)

    /**
     * Each suggestion keeps its id, text and match range (for example 0..5 for a matched prefix)
     * so the view can highlight it, and loading is switched off.
     */
    fun searchState(
        viewModel: LocationSearchViewModel,
        value: String,
        suggestions: List<MatchingSuggestion>,
    ): LocationViewState =
        viewModel.viewState.copy(
            value = value,
            isLoadingSuggestions = false,
            suggestions = suggestions.map { LocationAction.Match(it.id, it.suggestion, it.matchRange) },
        )

    /** The country's name and its typical location as the field's hint. */
    fun popularKeywordsState(viewModel: LocationSearchViewModel, popularKeywords: PopularKeywords): LocationViewState =
        viewModel.viewState.copy(hint = popularKeywords.locationHint, location = popularKeywords.countryName)
}
