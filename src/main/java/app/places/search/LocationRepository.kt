/*
 * autocomplete returns suggestions limited by the countries, categories and maxResults it is
 * given. placeDetails looks up one place by id in a language. reverseGeocode goes from coordinates
 * to places through the named place index.
 */
package app.places.search

import app.location3.LocationAddressType
import app.location3.LocationLookupResult
import app.profile3.LocationResult2
import com.dorvodex.android.ng.domain.Country
import job.model.MatchingSuggestion

/** Place search: autocomplete, place details and reverse geocoding. */
interface LocationRepository {
    suspend fun autocomplete(
        text: String,
        language: String,
        countries: List<Country>,
        maxResults: Int,
        categories: List<LocationAddressType>
    ): List<MatchingSuggestion>

    suspend fun placeDetails(placeId: String, language: String): LocationResult2

    suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
        placeIndexName: String,
        maxResults: Int
    ): LocationLookupResult
}
