/*
 * Models the entries a location picker can show: a current-location entry wired to callbacks, a
 * typed-text suggestion, or a chosen place.
 */
package app.onboarding.model

import geocode.GeocodeResult
import kotlin.ranges.IntRange

sealed class LocationSelection {
    /**
     * Equality of this data class compares the lambda fields by reference.
     */
    data class AndroidCurrentLocation(
        val onLocationUpdateReceived: (GeocodeResult) -> Unit,
        val onCurrentLocationClicked: () -> Unit,
    ) : LocationSelection()

    data class LocationSuggestion(
        val id: String,
        val suggestion: String,
        val matchRange: IntRange?,
    ) : LocationSelection()

    data class SelectedLocation(val awsLocationInfo: AwsLocationInfo) : LocationSelection()
}
