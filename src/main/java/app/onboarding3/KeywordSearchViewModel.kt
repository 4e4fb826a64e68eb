/*
 * Drives a keyword search screen. On creation it loads popular keywords and a location hint into
 * observable state. Typing updates the keyword at once, and after a debounce it fetches up to 10
 * autocomplete suggestions. Every state change goes through the mapper, which builds the next
 * SearchState, mostly from the current one, so the current value is read right before each update.
 * Picking a suggestion or a popular keyword stores it and emits NextPage on the navigation flow,
 * and a country change reloads the popular keywords.
 */
package app.onboarding3

import analytics.OnBoardingAnalyticsHandler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.LocationAction
import app.location.toMatches
import app.viewstate.SearchState
import com.dorvodex.android.ng.domain.Country
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import evleren.search.EvleRenSearchViewModelFactory
import navigation2.SearchPageAction
import search.GetAutocompleteSuggestions
import search.GetPopularKeywords
import uistate.mutableViewState

class KeywordSearchViewModel(
    private val mapper: EvleRenSearchViewModelFactory,
    private val getPopularKeywords: GetPopularKeywords,
    private val getKeywordSuggestions: GetAutocompleteSuggestions,
    private val analyticsHandler: OnBoardingAnalyticsHandler,
) : ViewModel() {

    /**
     * Holds the pending debounce coroutine so that a newer keystroke can cancel it before it
     * queries suggestions.
     */
    private var searchJob: Job? = null
    private val searchState = mutableViewState<SearchState>(value = SearchState.Idle)

    /**
     * A one-slot buffer with DROP_OLDEST lets tryEmit succeed without a collector; if two actions
     * arrive before collection, only the latest is kept.
     */
    var navigation = MutableSharedFlow<SearchPageAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
        private set

    private val keywordState = mutableViewState(value = "")
    val keyword get() = keywordState.value

    private val locationTextState = mutableViewState(value = "")
    val locationText get() = locationTextState.value

    val currentSearchState get() = searchState.value

    private fun setSearchState(value: SearchState) {
        searchState.value = value
    }

    private fun setKeyword(value: String) {
        keywordState.value = value
    }

    private fun setLocationText(value: String) {
        locationTextState.value = value
    }

    init {
        loadPopularKeywords()
    }

    /**
     * Each emission replaces the whole search state with one built from the popular keywords
     * alone; the current state is not passed to createSearchState.
     */
    private fun loadPopularKeywords() {
        viewModelScope.launch {
            getPopularKeywords.loadPopularKeywords()
                .collect { data ->
                    setLocationText(data.locationHint)
                    setSearchState(mapper.createSearchState(viewModel = this@KeywordSearchViewModel, popularKeywords = data.keywords))
                }
        }
    }

    fun searchKeywords(keyword: String, debounce: Long = 500L) {
        // The match ignores case, so retyping "Flat" over "flat" neither stores the new text nor
        // starts a search.
        if (this.keyword.equals(keyword, ignoreCase = true)) return

        // Update search term immediately
        setKeyword(keyword)
        setSearchState(mapper.withSearchText(viewModel = this, viewState = currentSearchState))

        // Cancel the previous debounce job
        searchJob?.cancel()

        // Start a new debounce job
        searchJob = viewModelScope.launch {
            // delay is cancellable, so cancelling searchJob during the wait stops this query; the
            // keyword used below is this call's argument.
            delay(debounce) // Wait for the debounce delay before searching
            val result = getKeywordSuggestions(keywords = keyword, limit = 10)
            // currentSearchState is read after the suggestions return, so state changes made
            // during the request are kept when the suggestions are merged in.
            setSearchState(mapper.withSuggestions(viewState = currentSearchState, suggestions = result.toMatches()))
        }
    }

    private fun navigateNext() {
        navigation.tryEmit(SearchPageAction.NextPage)
    }

    /**
     * Stores the chosen suggestion text as the keyword and clears the suggestion list before
     * emitting NextPage.
     */
    fun onMatchSelected(match: LocationAction.Match) {
        setKeyword(match.suggestion)
        setSearchState(mapper.clearSuggestions(viewState = currentSearchState))
        navigateNext()
    }

    /**
     * index is the keyword's position in the popular list and only goes to analytics.
     */
    fun onPopularKeywordClicked(index: Int, keyword: String) {
        setKeyword(keyword)
        setSearchState(mapper.withKeyword(viewState = currentSearchState, keyword = keyword))
        analyticsHandler.trackKeywordSelected(index, keyword)
        navigateNext()
    }

    fun onChangeCountryClicked() {
        navigation.tryEmit(SearchPageAction.LaunchCountrySelector)
    }

    /**
     * Resetting the keyword to empty means the next searchKeywords call with any non-empty text
     * gets past the equality guard.
     */
    fun onClearSearch() {
        setKeyword(value = "")
        setSearchState(mapper.withSearchText(viewModel = this, viewState = currentSearchState))
    }

    /**
     * The search-index update is applied to the state as it stands now; an emission from the
     * reload rebuilds the state through createSearchState.
     */
    fun onCountrySelected(country: Country) {
        loadPopularKeywords()
        setSearchState(mapper.withSearchIndex(viewState = currentSearchState, searchLocation = country.nameRes))
    }
}
