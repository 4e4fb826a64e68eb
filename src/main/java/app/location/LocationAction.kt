/*
 * Describes the entries a location picker can show: a text suggestion match, or a current-location
 * entry with two callbacks.
 */
package app.location

import geocode.GeocodeResult
import job.model.MatchRange

sealed class LocationAction {
    data class Match(
        val id: String,
        val suggestion: String,
        val matchRange: MatchRange?,
    ) : LocationAction()

    data class AndroidCurrentLocation(
        val onLocationUpdateReceived: (result: GeocodeResult) -> Unit,
        val onCurrentLocationClicked: () -> Unit,
    ) : LocationAction()
}
