/*
 * Drives the location search step. Typing stores the address at once and, after a debounce,
 * fetches up to 10 Location-type autocomplete suggestions, which the mapper merges into the view
 * state. Several mapper calls receive only this view model, so the address is set before them.
 * Selecting an address emits LaunchSearchResults, and a country change reruns the current query
 * with no delay. Completing onboarding tracks the confirmation and sets hasOnBoardingShown in the
 * settings store.
 */
package app.onboarding3

import analytics.OnBoardingAnalyticsHandler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.SettingsStore
import app.viewstate.SearchLocationViewState
import autocomplete2.GetAutocompleteSuggestionsUseCase
import com.dorvodex.android.ng.domain.AutocompleteSuggestion
import com.dorvodex.android.ng.domain.Country
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import evleren.search.EvleRenSearchViewModelFactory
import navigation2.SearchPageAction
import uistate.mutableViewState

class LocationSearchViewModel(
    private val mapper: EvleRenSearchViewModelFactory,
    private val getAutocompleteSuggestions: GetAutocompleteSuggestionsUseCase,
    private val appPreferences: SettingsStore,
    private val analyticsHandler: OnBoardingAnalyticsHandler,
) : ViewModel() {

    private var searchJob: Job? = null
    /**
     * The initial view state is built during construction by passing this to the mapper; at that
     * point addressState, declared below, is not yet initialised.
     */
    private val locationState = mutableViewState(value = mapper.createLocationState(viewModel = this))

    var navigation = MutableSharedFlow<SearchPageAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
        private set

    private val addressState = mutableViewState(value = "")
    val address get() = addressState.value

    val locationViewState get() = locationState.value

    private fun setAddress(value: String) {
        addressState.value = value
    }

    private fun setLocationViewState(value: SearchLocationViewState) {
        locationState.value = value
    }

    fun searchLocations(keyword: String, debounce: Long = 500L) {
        // Comparison ignores case, so changing only letter case neither stores the text nor
        // triggers a fetch.
        if (address.equals(keyword, ignoreCase = true)) return

        // Update search term immediately
        setAddress(keyword)
        // setAddress runs first, so anything the mapper reads from this view model already holds
        // the new address.
        setLocationViewState(mapper.withLocationText(viewModel = this))

        // Cancel the previous debounce job
        searchJob?.cancel()

        // Start a new debounce job
        searchJob = viewModelScope.launch {
            delay(debounce) // Wait for the debounce delay before searching
            val result = getAutocompleteSuggestions.fetchSuggestions(text = keyword, type = AutocompleteSuggestion.Type.Location, maxSuggestions = 10)
            // locationState.value is read when results arrive, so edits made during the request
            // are kept when the matches are merged.
            setLocationViewState(mapper.updateMatches(locationState.value, result))
        }
    }

    /**
     * Clearing the address first gets past the equality guard in searchLocations, so the same text
     * is searched again with debounce 0 for the new country. For example, "Leeds" becomes "", then
     * searchLocations("Leeds", 0) stores it again and queries at once; an empty address skips the
     * search.
     */
    fun onCountryChanged(country: Country) {
        setLocationViewState(mapper.withLocationIndex(viewState = locationViewState, location = country.nameRes))
        if (address.isNotEmpty()) {
            val previousAddress = address
            setAddress("")
            searchLocations(keyword = previousAddress, debounce = 0)
        }
    }

    fun onCurrentLocationClicked() {
        analyticsHandler.trackCurrentLocation()
    }

    fun onAddressSelected(address: String) {
        setAddress(address)
        setLocationViewState(mapper.withLocationText(viewModel = this))
        // The emit runs inside a launched coroutine; tryEmit itself does not suspend and, with the
        // one-slot DROP_OLDEST buffer, does not fail.
        viewModelScope.launch {
            navigation.tryEmit(SearchPageAction.LaunchSearchResults)
        }
    }

    fun onOnboardingComplete() {
        analyticsHandler.trackLocationConfirmed()
        appPreferences.hasOnBoardingShown = true
    }

    fun onChangeCountryClicked() {
        navigation.tryEmit(SearchPageAction.LaunchCountrySelector)
    }

    fun onClearSearch() {
        setAddress(value = "")
        setLocationViewState(mapper.withLocationText(viewModel = this))
    }
}
