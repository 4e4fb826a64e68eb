/*
 * Either a found country with its consent flag, or a single object meaning no country matched.
 */
package app.detection

import com.dorvodex.android.ng.domain.Country

/** Outcome of detecting the user's country from their IP address. */
sealed class CountryDetectionResult {
    data class CountryFound(val country: Country, val isGdprConsentRequired: Boolean) : CountryDetectionResult()

    object CountryNotFound : CountryDetectionResult()
}
