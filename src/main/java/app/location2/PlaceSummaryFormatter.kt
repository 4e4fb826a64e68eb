/*
 * Builds a one-line address from a location place, going from the neighborhood up to the country.
 */
package app.location2

import locales.CountryNames
import aws.sdk.kotlin.services.location.model.Place
import java.util.Locale

class PlaceSummaryFormatter {
    fun formatAddress(place: Place): String {
        val parts = listOf(
            place.neighborhood,
            place.subMunicipality,
            place.municipality,
            place.region,
            place.country?.let {
                CountryNames.displayName(Locale.getAvailableLocales().toList(), it)
            }
        )
        // Null or empty parts are dropped and repeats are kept once. For example, municipality
        // Paris, region Paris and country France give "Paris, France".
        return parts.filterNot { it.isNullOrEmpty() }.distinct().joinToString(separator = ", ")
    }
}
