/*
 * Holds one resolved place: display address, coordinates, country code, an optional label and
 * optional administrative subdivisions.
 */
package app.onboarding.model

import app.location2.LatLng

data class AwsLocationInfo(
    val label: String? = null,
    val displayAddress: String,
    val geoLocation: LatLng,
    val countryCode: String,
    val municipality: String? = null,
    val subMunicipality: String? = null,
    val neighbourhood: String? = null,
    val region: String? = null,
    val subRegion: String? = null,
)
