/*
 * Drives a location search screen: it keeps one Compose-observed view state, which LocationMapper
 * builds, and a one-slot event flow for wizard navigation. Typed text goes through search, which
 * debounces and then fetches suggestions. Popular keywords stream in from init. The selection,
 * clear and retry actions each emit a navigation event.
 */
package app.ixnono

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.LocationAction
import app.evleren.view.LocationViewState
import com.dorvodex.android.ng.domain.AutocompleteSuggestion
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import mapper.LocationMapper
import search.GetPopularKeywords
import autocomplete2.GetAutocompleteSuggestionsUseCase

internal class LocationSearchViewModel(
    private val locationSuggestion: GetAutocompleteSuggestionsUseCase,
    private val getPopularKeywords: GetPopularKeywords,
    private val mapper: LocationMapper,
) : ViewModel() {

    /**
     * The mapper gets the ViewModel itself so the states it builds can refer back to it.
     */
    private val state: MutableState<LocationViewState> =
        mutableStateOf(mapper.initialState(this))
    private var searchJob: Job? = null

    /**
     * With one extra slot and DROP_OLDEST, tryEmit never suspends or fails. If no collector is
     * reading, a newer event replaces the unread one.
     */
    val events: MutableSharedFlow<WizardNavEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        observePopularKeywords()
    }

    var viewState: LocationViewState
        get() = state.value
        private set(value) {
            state.value = value
        }

    fun onLocationSelected(selected: LocationAction.Match) {
        events.tryEmit(WizardNavEvent.NavigateToNextStep(selected.suggestion))
        viewState = mapper.searchState(
            this,
            selected.suggestion,
            emptyList(),
        )
    }

    fun onClearSearch() {
        events.tryEmit(WizardNavEvent.Finish)
    }

    fun search(value: String, debounceMillis: Long = 500) {
        // Skips the loading state and the fetch when the text equals the value already held in the
        // state.
        if (value == viewState.value) {
            return
        }
        // Cancelling first means only the latest text ever reaches fetchSuggestions. Typing "Ber"
        // then "Berl" within 500 ms cancels the first job while it is still in delay.
        searchJob?.cancel()
        viewState = mapper.loadingState(this, value)
        searchJob = viewModelScope.launch {
            // Debounce typing before querying suggestions
            delay(debounceMillis)
            // Asks for at most 5 suggestions of the Location type.
            val suggestions = locationSuggestion.fetchSuggestions(
                value,
                AutocompleteSuggestion.Type.Location,
                5
            )
            // Inside launch, a bare this is the coroutine scope, so the ViewModel is named
            // explicitly.
            viewState = mapper.searchState(this@LocationSearchViewModel, value, suggestions)
        }
    }

    fun onSearchRetry() {
        events.tryEmit(WizardNavEvent.Skip)
    }

    fun observePopularKeywords() {
        viewModelScope.launch {
            // Each emitted keyword list replaces the whole view state, whatever it held before.
            getPopularKeywords.loadPopularKeywords().collect { popularKeywords ->
                viewState = mapper.popularKeywordsState(this@LocationSearchViewModel, popularKeywords)
            }
        }
    }
}
