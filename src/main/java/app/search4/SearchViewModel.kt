package app.search4

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.UserRepository
import autocomplete.SearchStateMapper
import autocomplete2.GetAutocompleteSuggestionsUseCase
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.AutocompleteSuggestion
import com.dorvodex.android.ng.domain.AutocompleteSuggestion.Type.Keywords
import com.dorvodex.android.ng.domain.AutocompleteSuggestion.Type.Location
import com.dorvodex.android.ng.domain.ContextedSearchParams
import com.dorvodex.android.ng.domain.RecentSearch
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import geocode.GeocodeResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import recentsearch.GetRecentSearches
import search.form.state.SearchFormViewState
import app.searchparams.SearchParamsStore
import job.model.MatchRange

public class SearchViewModel(
    private val getRecentSearchesUseCase: GetRecentSearches,
    private val getAutocompleteSuggestions: GetAutocompleteSuggestionsUseCase,
    private val recentMapper: SearchStateMapper,
    private val userRepository: UserRepository,
    private val searchParamsStore: SearchParamsStore,
) : ViewModel() {

    private var suggestionJob: Job? = null
    /**
     * Null means recent searches have not been loaded yet. After the first load, up to 5 are
     * reused for this ViewModel's lifetime.
     */
    private var recentSearches: List<RecentSearch>? = null

    /**
     * Reads the store on every access. keyword and location copy it only once, at construction.
     */
    public val contextedSearchParams: ContextedSearchParams get() = searchParamsStore.value
    private val uiState = mutableStateOf(recentMapper.buildInitialState(this, contextedSearchParams))
    private var keyword: String = contextedSearchParams.params.keywords
    private var location: String = contextedSearchParams.params.location

    /**
     * One extra slot with DROP_OLDEST makes tryEmit always succeed. If the collector lags, only
     * the newest event is kept.
     */
    public val events: MutableSharedFlow<SearchFormEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    public val currentUiState: SearchFormViewState get() = uiState.value

    private fun setUiState(uiState: SearchFormViewState) {
        this.uiState.value = uiState
    }

    private fun updateSuggestions(
        text: String,
        selection: MatchRange,
        type: AutocompleteSuggestion.Type,
        force: Boolean,
    ) {
        // Cancelling first means an older debounced fetch can never overwrite state built from
        // newer input.
        suggestionJob?.cancel()

        if (type == Keywords) {
            keyword = text
            // An empty keyword shows recent searches instead of fetching suggestions, and leaves
            // the previous selection state in place.
            if (text.isEmpty()) {
                loadRecentSuggestions(text)
                return
            }
        } else {
            // Location text is stored and fetched even when empty.
            location = text
        }

        setUiState(recentMapper.buildSelectionState(this, text, selection, type, force))

        suggestionJob = viewModelScope
            .launch {
                // Debounce input before fetching suggestions
                delay(500L)
                val suggestions = getAutocompleteSuggestions.fetchSuggestions(
                    text = text,
                    type = type,
                    maxSuggestions = 10,
                )
                setUiState(recentMapper.buildSuggestionsState(this@SearchViewModel, suggestions, type))
            }
    }

    private fun loadRecentSuggestions(text: String) {
        viewModelScope.launch {
            val recentSearches = recentSearches ?: getRecentSearchesUseCase.loadRecentSearches(maxCount = 5)
                .also { recentSearches = it }
            setUiState(recentMapper.buildRecentSearchesState(this@SearchViewModel, recentSearches, text))
        }
    }

    public fun onSearchDismissed() {
        events.tryEmit(SearchFormEvent.Back)
    }

    private fun submitSearch() {
        val l = currentUiState.location.text
        // Nothing is emitted while the location field is empty.
        if (l.isNotEmpty()) {
            val searchParams = SearchParams(
                siteId = userRepository.getSiteId(),
                keywords = keyword,
                location = l,
            )
            val searchContext = SearchContext(pageSource = SourcePage.SearchForm)
            val searchInputs = SearchInputs(searchParams = searchParams, searchContext = searchContext)

            events.tryEmit(SearchFormEvent.Search(searchInputs))
        }
    }

    public fun onKeywordFocused() {
        val keyword = currentUiState.keyword.text
        // Selects the whole text: "nurse" gives MatchRange(0, 5).
        updateSuggestions(keyword, MatchRange(0, keyword.length), Keywords, force = true)
    }

    public fun onKeywordChanged(keyword: String) {
        this.keyword = keyword
        setUiState(
            recentMapper.buildSelectionState(
                this, keyword, MatchRange(keyword.length, keyword.length), Keywords, select = true
            )
        )
    }

    public fun onKeywordInputChanged(text: String, selection: MatchRange) {
        updateSuggestions(text, selection, type = Keywords, force = false)
    }

    public fun onLocationFocused() {
        val location = currentUiState.location.text
        updateSuggestions(location, MatchRange(0, location.length), Location, force = true)
    }

    public fun onLocationSelected(location: String) {
        setUiState(
            recentMapper.buildSelectionState(
                this, location, MatchRange(location.length, location.length), Location, select = true
            )
        )
        // The location must be in the state before this call, because submitSearch reads it from
        // currentUiState rather than from the location field.
        submitSearch()
    }

    public fun onLocationInputChanged(text: String, selection: MatchRange) {
        updateSuggestions(text, selection, type = Location, force = false)
    }

    public fun onPlaceResult(result: GeocodeResult) {
        // Any non-Success geocode result is ignored.
        if (result is GeocodeResult.Success) {
            onLocationSelected(result.address)
        }
    }

    public fun onRecentSearchClicked(recent: RecentSearch) {
        events.tryEmit(
            SearchFormEvent.Search(
                SearchInputs(recent.searchParams, SearchContext(SourcePage.RecentSearchOnSearchForm))
            )
        )
    }

    /**
     * Uses the tracked keyword and location fields with no emptiness check, unlike submitSearch.
     */
    public fun onSearchSubmitted() {
        val searchParams = SearchParams(
            siteId = userRepository.getSiteId(),
            keywords = keyword,
            location = location,
        )
        val searchContext = SearchContext(pageSource = SourcePage.SearchForm)
        val searchInputs = SearchInputs(searchParams = searchParams, searchContext = searchContext)

        events.tryEmit(SearchFormEvent.Search(searchInputs))
    }
}
