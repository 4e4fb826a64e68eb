/*
 * Builds and changes the immutable LocationPreferenceViewState for a location picker, where each
 * method takes a state and returns an altered copy. createInitialState starts the item set with
 * the device's current-location entry, wired to the view model. Later calls swap in search
 * suggestions, add found addresses as selected entries, or remove them. applyAddress keeps
 * selected entries sorted by display address ahead of the current-location entry and the
 * suggestions, relying on the insertion order that Kotlin's toSet and plus keep.
 */
package searchresults.location

import com.dorvodex.android.R
import app.location3.LocationLookupResult
import app.onboarding.model.AwsLocationInfo
import app.onboarding.model.LocationSelection
import app.onboarding.model.fromPlaceResult
import app.onboarding.model.fromPlaceSuggestion
import app.onboarding2.LocationSearchViewModel
import app.profile3.LocationResult2
import onboarding.profile.screen.LocationPreferenceViewState

class LocationStateReducer {
    /**
     * The current-location entry forwards location updates to onLocationResult and clicks to
     * onViewStarted. Nothing starts out selected.
     */
    fun createInitialState(viewModel: LocationSearchViewModel): LocationPreferenceViewState {
        val items = setOf<LocationSelection>(
            LocationSelection.AndroidCurrentLocation(
                onLocationUpdateReceived = { viewModel.onLocationResult(it) },
                onCurrentLocationClicked = { viewModel.onViewStarted() }
            )
        )

        return LocationPreferenceViewState(
            locationSelectionItems = items,
            selectedLocation = emptySet(),
            onLocationTextChange = { viewModel.onQueryChanged(it) }
        )
    }

    fun withTitleResource(viewState: LocationPreferenceViewState): LocationPreferenceViewState {
        return viewState.copy(errorMessageResId = R.string.location_preference_info)
    }

    /**
     * Replaces selectedLocation with every SelectedLocation found among the items, rather than
     * merging with what it held.
     */
    fun withOnlyLocations(viewState: LocationPreferenceViewState): LocationPreferenceViewState {
        return viewState.copy(
            selectedLocation = viewState.locationSelectionItems.filterIsInstance<LocationSelection.SelectedLocation>().toSet()
        )
    }

    fun withoutSelectedLocation(
        viewState: LocationPreferenceViewState,
        selectedLocation: LocationSelection.SelectedLocation
    ): LocationPreferenceViewState {
        return viewState
            .copy(
                locationSelectionItems = viewState.locationSelectionItems.filterNot {
                    // Removes the item equal to the given one, if there is one. If no item
                    // matches, the set stays the same, but the message is still cleared.
                    it is LocationSelection.SelectedLocation && it == selectedLocation
                }.toSet(),
                errorMessageResId = null
            )
    }

    fun withSuggestions(
        viewState: LocationPreferenceViewState,
        locationSuggestions: List<LocationSelection.LocationSuggestion>
    ): LocationPreferenceViewState {
        return viewState
            .copy(
                locationSelectionItems = viewState.locationSelectionItems.filterNot {
                    // Replaces all old suggestions with the new list. Other items keep their
                    // place, the new suggestions go at the end, and duplicates in the list
                    // collapse into the set.
                    it is LocationSelection.LocationSuggestion
                }.toSet() + locationSuggestions
            )
    }

    fun withSelectedLocation(
        viewState: LocationPreferenceViewState,
        selected: LocationSelection.SelectedLocation
    ): LocationPreferenceViewState {
        // Takes the entry out of the items and adds it to the original state's selectedLocation.
        // Adding a location that is already present leaves that set unchanged.
        return withoutSelectedLocation(viewState, selected).copy(
            selectedLocation = viewState.selectedLocation + selected
        )
    }

    fun withoutErrorItems(viewState: LocationPreferenceViewState): LocationPreferenceViewState {
        return viewState
            .copy(
                locationSelectionItems = viewState.locationSelectionItems.filterNot {
                    // Drops only suggestion items; selected and current-location items stay.
                    it is LocationSelection.LocationSuggestion
                }.toSet()
            )
    }

    fun withAddress(
        viewState: LocationPreferenceViewState,
        address: LocationLookupResult.LocationFound
    ): LocationPreferenceViewState {
        // Both address entry points convert their result to AwsLocationInfo and share
        // applyAddress.
        return applyAddress(viewState, address.fromPlaceResult())
    }

    fun withSearchAddress(
        viewState: LocationPreferenceViewState,
        address: LocationResult2.Found
    ): LocationPreferenceViewState {
        return applyAddress(viewState, address.fromPlaceSuggestion())
    }

    private fun applyAddress(
        viewState: LocationPreferenceViewState,
        address: AwsLocationInfo
    ): LocationPreferenceViewState {
        // An equal existing entry is not removed here; the toSet below collapses the duplicate.
        val newSelectedLocations = viewState.locationSelectionItems
            .filterIsInstance<LocationSelection.SelectedLocation>() +
                LocationSelection.SelectedLocation(address)

        // Rebuilds the items in a fixed order: sorted selected entries, then current-location,
        // then suggestions. Items of any other kind are not carried over. Example: selected "B St"
        // plus new "A Ave" gives [A Ave, B St, current, suggestions…].
        return viewState
            .copy(
                locationSelectionItems = newSelectedLocations
                    .sortedWith(LocationSortComparator()).toSet() +
                        viewState.locationSelectionItems.filterIsInstance<LocationSelection.AndroidCurrentLocation>() +
                        viewState.locationSelectionItems.filterIsInstance<LocationSelection.LocationSuggestion>()
            )
    }

    private class LocationSortComparator : Comparator<LocationSelection.SelectedLocation> {
        override fun compare(
            o1: LocationSelection.SelectedLocation,
            o2: LocationSelection.SelectedLocation
        ): Int {
            // Orders by displayAddress. compareValues places null before any value, and ties keep
            // their input order because sortedWith is stable.
            return compareValues(
                o1.awsLocationInfo.displayAddress,
                o2.awsLocationInfo.displayAddress
            )
        }
    }
}
