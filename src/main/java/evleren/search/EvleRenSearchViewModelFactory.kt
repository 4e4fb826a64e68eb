/*
 * Builds and updates view state for the location and keyword search screens. The create methods
 * fill the initial state from the user and country repositories. They also wire text-field and
 * button callbacks back to the given view model. The with, update and clear methods return
 * modified copies of a state. The SearchState ones change only SearchKeywords and return any other
 * state unchanged.
 */
package evleren.search

import app.jobs.CountryRepository
import app.jobs.UserRepository
import app.onboarding3.KeywordSearchViewModel
import app.onboarding3.LocationSearchViewModel
import app.onboarding3.OnBoardingAccountViewModel
import app.snackbar.TextField
import app.snackbar.TextField.TextFieldCallbacks
import app.snackbar.TextField.TextFieldState
import app.viewstate.AuthState
import app.viewstate.KeywordItem
import app.viewstate.SearchLocationViewState
import app.viewstate.SearchState
import app.location.LocationAction as Suggestion
import job.model.MatchingSuggestion

class EvleRenSearchViewModelFactory(
    private val userRepository: UserRepository,
    private val countryRepository: CountryRepository
) {
    /**
     * Picking a location index also empties the suggestion list.
     */
    fun withLocationIndex(viewState: SearchLocationViewState, location: Int) = viewState.copy(
        location = location,
        suggestions = emptyList()
    )

    fun withLocationText(viewModel: LocationSearchViewModel) : SearchLocationViewState {
        val viewState = viewModel.locationViewState
        // The field shows viewModel.address. Suggestions are cleared when the address is empty and
        // otherwise rebuilt from the text field's suggestions.
        return viewState.copy(
            searchTextField = viewState.searchTextField.copy(
                state = viewState.searchTextField.state.copy(
                    value = viewModel.address
                )
            ),
            suggestions = if (viewModel.address.isEmpty()) emptyList() else viewState.searchTextField.suggestions.map {
                // Each text-field suggestion must be a Match here, or the cast throws
                // ClassCastException.
                KeywordItem((it as Suggestion.Match).suggestion)
            }
        )
    }

    fun createLocationState(viewModel: LocationSearchViewModel): SearchLocationViewState {
        // The location starts from the user's saved location, and the text field starts empty.
        // Typing calls searchLocations, and choosing a suggestion passes its keyword to
        // onAddressSelected.
        return SearchLocationViewState(
            location = userRepository.getLocation().nameRes,
            supportsMultipleCountries = countryRepository.hasMultipleCountries(),
            searchTextField = TextField(
                TextFieldState(value = ""),
                TextFieldCallbacks(
                    onValueChanged = { viewModel.searchLocations(it) }
                )
            ),
            suggestions = listOf(),
            onClearSearchClicked = {
                viewModel.onClearSearch()
            },
            onChangeCountryClicked = { viewModel.onChangeCountryClicked() },
            onSuggestionSelected = { viewModel.onAddressSelected(it.keyword) },
            onCurrentLocationClicked = { viewModel.onCurrentLocationClicked() }
        )
    }

    fun createAccountPromptState(viewModel: OnBoardingAccountViewModel) : AuthState {
        // The references are positional: create account, then log in, then skip.
        return AuthState.Unauthenticated(
            viewModel::onCreateAccountClicked,
            viewModel::onLogInClicked,
            viewModel::onSkipClicked)
    }

    /**
     * Replaces the suggestions with one KeywordItem per match, in the same order.
     */
    fun updateMatches(
        viewState: SearchLocationViewState,
        matchingSuggestions: List<MatchingSuggestion>
    ): SearchLocationViewState = viewState.copy(suggestions = matchingSuggestions.map { KeywordItem(it.suggestion) })

    private fun selectSuggestion(
        viewModel: KeywordSearchViewModel,
        suggestion: Any
    ) {
        // The value a user selects must be a Match, or the cast throws ClassCastException.
        viewModel.onMatchSelected(suggestion as Suggestion.Match)
    }

    fun createSearchState(viewModel: KeywordSearchViewModel, popularKeywords: List<String>) : SearchState {
        // The text field is pre-filled with the view model's current keyword and starts without
        // suggestions.
        return SearchState.SearchKeywords(
            location = userRepository.getLocation().nameRes,
            supportsMultipleCountries = countryRepository.hasMultipleCountries(),
            searchTextField = TextField(
                TextFieldState(viewModel.keyword),
                TextFieldCallbacks(
                    onValueChanged = { keyword -> viewModel.searchKeywords(keyword) },
                    onValueSelected = { suggestion -> selectSuggestion(viewModel, suggestion) }
                ),
                emptyList()
            ),
            popularKeywords = popularKeywords.toKeywordItems(),
            onPopularKeywordSelected = { index, keyword -> viewModel.onPopularKeywordClicked(index, keyword) },
            onClearSearchClicked = { viewModel.onClearSearch() },
            onChangeCountryClicked = { viewModel.onChangeCountryClicked() }
        )
    }

    private fun List<String>.toKeywordItems(): List<KeywordItem> =
        if (isEmpty()) emptyList() else this.map { keyword -> KeywordItem(keyword) }

    fun withSearchText(viewModel: KeywordSearchViewModel, viewState: SearchState): SearchState {
        // Copies the view model's keyword into the field. Suggestions are dropped when the keyword
        // is empty and kept otherwise.
        return when (viewState) {
            is SearchState.SearchKeywords -> viewState.copy(searchTextField = viewState.searchTextField.let { textField ->
                textField.copy(
                    state = textField.state.copy(value = viewModel.keyword),
                    suggestions = if (viewModel.keyword.isEmpty()) emptyList() else textField.suggestions
                )
            })
            else -> viewState
        }
    }

    /**
     * Unlike withSearchText, this takes the keyword directly and leaves suggestions untouched.
     */
    fun withKeyword(viewState: SearchState, keyword: String) = when (viewState) {
        is SearchState.SearchKeywords -> viewState.copy(searchTextField = viewState.searchTextField.let {
            it.copy(state = it.state.copy(value = keyword))
        })
        else -> viewState
    }

    fun withSearchIndex(viewState: SearchState, searchLocation: Int): SearchState {
        return when (viewState) {
            is SearchState.SearchKeywords -> viewState.copy(location = searchLocation)
            else -> viewState
        }
    }

    fun clearSuggestions(viewState: SearchState): SearchState {
        return when (viewState) {
            is SearchState.SearchKeywords -> viewState.copy(
                searchTextField = viewState.searchTextField.copy(suggestions = emptyList())
            )
            else -> viewState
        }
    }

    /**
     * Replaces the whole suggestion list rather than merging with the existing one.
     */
    fun withSuggestions(
        viewState: SearchState,
        suggestions: List<Suggestion>
    ) = when (viewState) {
        is SearchState.SearchKeywords -> viewState.copy(searchTextField = viewState.searchTextField.copy(suggestions = suggestions))
        else -> viewState
    }

}
