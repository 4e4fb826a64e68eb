/*
 * Models a location lookup's outcome as a closed set: NotFound, or Found with an address,
 * coordinates and optional area parts.
 */
package app.profile3

import app.location2.LatLng

sealed class LocationResult2 {

    data object NotFound : LocationResult2()

    /**
     * Only displayAddress, geoLocation and countryCode must be given.
     */
    data class Found(
        val label: String? = null,
        val displayAddress: String,
        val geoLocation: LatLng,
        val countryCode: String,
        val municipality: String? = null,
        val subMunicipality: String? = null,
        val neighbourhood: String? = null,
        val region: String? = null,
        val subRegion: String? = null,
    ) : LocationResult2()

}
