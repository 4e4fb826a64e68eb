/*
 * Formats a profile place the same way, joining the neighborhood through the country with commas.
 */
package app.location2

import com.dorvodex.android.features.myprofile.data.model.aws.Place
import locales.CountryNames
import java.util.Locale

class ProfilePlaceFormatter {
    fun formatAddress(place: Place): String {
        val parts = listOf(
            place.neighborhood,
            place.subMunicipality,
            place.municipality,
            place.region,
            place.country?.let {
                // The country value goes through CountryNames.displayName with every locale
                // available on the device.
                CountryNames.displayName(Locale.getAvailableLocales().toList(), it)
            }
        )
        // distinct keeps the first occurrence, so a region equal to the municipality appears only
        // once.
        return parts.filterNot { it.isNullOrEmpty() }.distinct().joinToString(separator = ", ")
    }
}
