package app.util2

import logging.Logger
import java.util.Locale

/**
 * Find the first matching country code in a list of `java.util.Locale` objects and convert
 * it to a two-letter format, with "GB" replaced by "UK". It may return null if the locale is undefined
 *
 * @param threeDigitCountryCode The country code to be searched for, must be a 3-character string.
 * @return The first matching country code in a two-letter format, or null if no match is found.
 * @throws IllegalArgumentException If [threeDigitCountryCode] is not a 3-character string.
 * Example:
 * ```
 * val geoCountries = listOf(
 *     Locale("", "US"),
 *     Locale("", "GB"),
 *     Locale("", "AU"),
 *     Locale("", "PE")
 * )
 * val countryCode = geoCountries.findCountryCode("GBR")
 * countryCode?.let {
 *     println("The two-letter country code is: $it")
 * }
 * ```
 */
fun List<Locale>.findCountryCode(threeDigitCountryCode: String): String? {
    // Fails before scanning the list, since a code of any other length could never equal
    // isO3Country.
    require(threeDigitCountryCode.length == 3) {
        "The country code must be a 3-character string"
    }

    // Only the first match is used. Its alpha-2 code is uppercased with "GB" turned into "UK", so
    // "GBR" gives "UK".
    return this.firstOrNull { locale -> matchesIso3Country(locale, threeDigitCountryCode) }
        ?.country
        ?.uppercase()
        ?.replace("GB", "UK")
}

// Compares against isO3Country(), which gives ISO 3166 alpha-3 codes.
// The "XB" pseudo-locale never matches; a locale whose alpha-3 code cannot be
// resolved is logged and treated as not matching.
@Suppress("TooGenericExceptionCaught")
private fun matchesIso3Country(
    locale: Locale,
    targetCode: String,
): Boolean = try {
    // The "XB" test comes first, so isO3Country is never called for that locale.
    locale.country.uppercase() != "XB" && locale.isO3Country.equals(targetCode, ignoreCase = true)
} catch (e: Throwable) {
    // Catching per locale lets one unresolvable locale fail without stopping the scan of the rest.
    Logger.d(e, "APP:UNDEFINE_COUNTRY Missing resource for country code: ${locale.country}")
    false
}
