/*
 * Backs a location search screen by turning typed text into place suggestions and folding picks,
 * place lookups and device-location reverse geocoding into a Compose-observed view state. Each
 * update passes the current state to a LocationStateReducer method and assigns the returned state
 * back. The search pipeline is started once in init, runs for the life of viewModelScope, and
 * reads the country StateFlow as each search starts. Failed lookups raise an error snackbar that
 * clears itself when dismissed. Device-location results and clicked suggestions are both refused
 * once three locations are selected.
 */
package app.onboarding2

import android.location.Location
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.UserRepository
import app.location3.LocationAddressType
import app.location3.LocationLookupResult
import app.places.search.AddressLookupUseCase
import app.places.search.PlaceSearchUseCase
import app.places.search.ReverseGeocodeUseCase
import app.profile3.LocationResult2
import app.onboarding.model.LocationSelection
import app.onboarding.model.toLocationSuggestions
import app.snackbar.SnackBarMessage
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.Country
import geocode.GeocodeResult
import job.model.MatchingSuggestion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import onboarding.profile.screen.LocationPreferenceViewState
import searchresults.location.LocationStateReducer

class LocationSearchViewModel(
    userRepository: UserRepository,
    private val locationSuggestionUseCase: PlaceSearchUseCase,
    private val placeDetailUseCase: AddressLookupUseCase,
    private val reverseGeocodingUseCase: ReverseGeocodeUseCase,
    private val mapper: LocationStateReducer
)  : ViewModel() {
    /**
     * Starts from the repository's current country and only tracks the repository flow while
     * something collects it, so the value read by searchSuggestions can lag if nothing is
     * subscribed.
     */
    val country: StateFlow<Country> = userRepository
        .getCountryFlow()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            initialValue = userRepository.currentCountry()
        )
    var snackBarMessage: SnackBarMessage? by mutableStateOf(null)
        private set
    /**
     * Starts as null, which filterNotNull drops, so no search runs until onQueryChanged accepts
     * some text.
     */
    private val query = MutableStateFlow<String?>(null)

    /**
     * The reducer builds the first state with this view model passed in, before init starts the
     * search pipeline.
     */
    var state: LocationPreferenceViewState by mutableStateOf(mapper.createInitialState(this))

    init {
        viewModelScope.launch {
            // Waits for 500 ms without new text, skips a value equal to the previous one, and lets
            // transformLatest cancel a running search when newer text arrives. For example,
            // "Berlin" followed by "Berlins" within 500 ms searches only "Berlins".
            query
                .debounce(500)
                .distinctUntilChanged()
                .filterNotNull()
                .transformLatest { emitAll(searchSuggestions(it)) }
                .collectLatest { result ->
                    val newState = mapper.withSuggestions(state, result.toLocationSuggestions())
                    state = newState
                }
        }
    }



    fun onViewStarted() {
    }

    /**
     * Replaces any snackbar already showing, and wires dismissal back to clear the field.
     */
    private fun emitErrorMessage(messageRes: Int) {
        snackBarMessage = SnackBarMessage(
            message = messageRes,
            type = SnackBarMessage.Type.Error,
            onDismissed = ::onSnackBarMessageDismissed
        )
    }

    /**
     * Runs in its own coroutine, so the state update or the error can arrive after
     * onLocationResult has returned.
     */
    private fun reverseGeocodeLocation(location: Location) {
        viewModelScope.launch {
            val result = reverseGeocodingUseCase.reverseGeocode(
                location.latitude,
                location.longitude
            )
            when (result) {
                is LocationLookupResult.LocationFound -> {
                    val newState = mapper.withAddress(state,result)
                    state = newState

                }

                is LocationLookupResult.LocationNotFound -> {
                    emitErrorMessage(R.string.go_location_not_found)
                }
            }
        }
    }

    /**
     * Asks for at most 5 matches, limited to the country, region, sub-region, municipality and
     * neighborhood levels, in the country current at call time.
     */
    private fun searchSuggestions(text: String): Flow<List<MatchingSuggestion>> {
        return locationSuggestionUseCase.searchPlaces(
            text,
            limit = 5,
            addressTypes = listOf(
                LocationAddressType.CountryType,
                LocationAddressType.RegionType,
                LocationAddressType.SubRegionType,
                LocationAddressType.MunicipalityType,
                LocationAddressType.NeighborhoodType
            ),
            country = country.value
        )
    }

    /**
     * Is suspending, so callers such as onMatchClicked must launch it in a coroutine.
     */
    private suspend fun loadPlaceDetail(placeId: String) {
        val result = placeDetailUseCase.lookupAddress(placeId)
        when (result) {
            is LocationResult2.Found -> {
                state = mapper.withSearchAddress(state, result)
            }

            LocationResult2.NotFound -> {
                emitErrorMessage(R.string.go_location_not_found)
            }
        }
    }
    private fun onSnackBarMessageDismissed() {
        snackBarMessage = null
    }

    /**
     * Unlike onLocationResult and onMatchClicked, this does not check the three-location cap.
     */
    fun onLocationSelected(selectedLocation: LocationSelection.SelectedLocation) {
        state = mapper.withSelectedLocation(state, selectedLocation)

    }

    /**
     * Removes a chosen location from both the sheet's list and the confirmed selection.
     */
    fun onLocationRemoved(selectedLocation: LocationSelection.SelectedLocation) {
        val newState = mapper.withoutSelectedLocation(state, selectedLocation)
        // Subtracts the location from selectedLocation as well, after the reducer has updated the
        // list.
        state = newState.copy(selectedLocation = newState.selectedLocation - selectedLocation)
    }
    /**
     * Input equal to the stored query is ignored. Empty input clears error items but leaves the
     * query unchanged. Input of 1 to 4 characters is dropped, so "Rome" never searches but "Romeo"
     * does.
     */
    fun onQueryChanged(newValue: String) {
        if (query.value == newValue) return

        if (newValue.isEmpty()) {
            state = mapper.withoutErrorItems(state)
        } else if (newValue.length >= 5) {
            query.value = (newValue)
        }
    }


    fun onSearchCleared() {
        state = mapper.withOnlyLocations(state)
    }

    fun onSuggestionSelected(selected: LocationSelection.SelectedLocation) {
        state = mapper.withSelectedLocation(state, selected)
    }


    /**
     * Counts only SelectedLocation entries, not suggestions. At three or more it sets the title
     * resource and skips geocoding entirely.
     */
    fun onLocationResult(result: GeocodeResult) {
        val currentLocationCount = state.locationSelectionItems.count { it is LocationSelection.SelectedLocation }
        // At most three locations can be selected
        if (currentLocationCount >= 3) {
            state = mapper.withTitleResource(state)
            return
        }
        // A failure shows the not-found snackbar at once, while a success starts an asynchronous
        // reverse geocode.
        when (result) {
            GeocodeResult.Failure -> emitErrorMessage(R.string.go_location_not_found)
            is GeocodeResult.Success -> reverseGeocodeLocation(result.location)
        }
    }

    /**
     * Applies the same three-location cap as onLocationResult, otherwise it loads the place detail
     * for the suggestion's id in a new coroutine.
     */
    fun onMatchClicked(match: LocationSelection.LocationSuggestion) {
        val currentLocationCount = state.locationSelectionItems.count { it is LocationSelection.SelectedLocation }
        if (currentLocationCount >= 3) {
            state = mapper.withTitleResource(state)
        } else {
            viewModelScope.launch {
                loadPlaceDetail(match.id)
            }
        }
    }
}
