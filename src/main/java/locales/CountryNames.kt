package locales

import java.util.Locale

/** Country display names for the ISO 3166 alpha-3 codes that place results carry. */
object CountryNames {
    /**
     * The display name of the first locale whose alpha-3 country is [iso3Code], or null when none
     * matches. A locale whose alpha-3 code cannot be resolved is skipped.
     */
    fun displayName(locales: List<Locale>, iso3Code: String): String? =
        locales.firstOrNull { locale ->
            locale.country.isNotEmpty() &&
                runCatching { locale.isO3Country.equals(iso3Code, ignoreCase = true) }.getOrDefault(false)
        }?.displayCountry
}
