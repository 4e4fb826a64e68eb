/*
 * Models a lookup outcome: not found, or a found place with display address, coordinates, country
 * code and optional administrative areas.
 */
package app.location3

import app.location2.LatLng

sealed class LocationLookupResult {

  data object LocationNotFound : LocationLookupResult()

  data class LocationFound(
    val label: String?,
    val displayAddress: String,
    val geoLocation: LatLng,
    val countryCode: String,
    val municipality: String?,
    val subMunicipality: String?,
    val neighbourhood: String?,
    val region: String?,
    val subRegion: String?,
  ) : LocationLookupResult()
}
