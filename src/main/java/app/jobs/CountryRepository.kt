/*
 * Resolves countries from codes, site ids and the device locale, while subclasses supply the
 * available list, site ids, display names and locking.
 */
package app.jobs

import com.dorvodex.android.ng.domain.Country
import java.util.Locale

abstract class CountryRepository {

    private var country: Country? = null
    private val lazyCountry =
        lazy {
            // Computed once on first read; it falls back to the entry named SG, and valueOf throws
            // if no such entry exists.
            country ?: Country.valueOf("sg".uppercase())
        }

    fun findCountryByCode(code: String): Country? {
        // Matching ignores case, and "uk" is treated as "gb", so "UK" finds the entry whose code
        // is "gb".
        val normalised = code.lowercase().let { if (it == "uk") "gb" else it }
        return Country.entries.firstOrNull {
            it.code.compareTo(normalised, ignoreCase = true) == 0
        }
    }

    fun findCountryBySiteId(siteId: String): Country? {
        // Adds the "jse-" prefix when it is missing, so "sg" and "jse-sg" both compare as "jse-sg"
        // against getSiteId.
        val prefixedSiteId = if (siteId.startsWith("jse-")) siteId else "jse-$siteId"
        return Country.entries.firstOrNull {
            getSiteId(it).compareTo(prefixedSiteId, ignoreCase = true) == 0
        }
    }

    abstract fun setCountryLocked(locked: Boolean)

    abstract val countries: List<Country>

    abstract fun getSiteId(country: Country): String
    abstract fun getDisplayName(country: Country): String

    val defaultCountry: Country get() = lazyCountry.value

    val deviceCountry: Country? get() {
        val country = Locale.getDefault().country
        return findCountryByCode(country)
    }

    fun isAvailable(country: Country) = countries.contains(country)

    fun hasMultipleCountries() = countries.size > 1
}
