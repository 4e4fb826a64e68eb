package app.places.search

import app.location3.LocationLookupResult
import app.profile3.LocationResult2

/** Place search: autocomplete, place details and reverse geocoding. */
interface LocationRepository {
    suspend fun autocomplete(
        text: String,
        language: String,
        countries: List<String>,
        maxResults: Int,
        categories: List<String>
    ): List<LocationResult2>

    suspend fun placeDetails(placeId: String, language: String): LocationResult2

    suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
        placeIndexName: String,
        maxResults: Int
    ): LocationLookupResult
}
