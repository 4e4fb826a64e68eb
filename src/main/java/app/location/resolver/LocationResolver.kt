/*
 * Decides which country, if any, to offer the user by combining stored settings, the country
 * catalogue and a user-level detection call. Detection runs only when the chooser dialog has not
 * been shown and more than one country exists. Every other path, including errors and an
 * unavailable detected country, returns CountryNotFound, so callers handle just two outcomes.
 */
package app.location.resolver

import app.core.SettingsStore
import app.jobs.CountryRepository
import app.jobs.UserRepository
import app.detection.CountryDetectionResult
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class LocationResolver(
    private val userRepository: UserRepository,
    private val appPreferences: SettingsStore,
    private val countryRepository: CountryRepository,
) {

    suspend fun determineLocation(skip: Boolean): CountryDetectionResult {
        return if (skip) {
            CountryDetectionResult.CountryNotFound
        } else {
            try {
                if (!appPreferences.hasCountryChooserDialogShown && countryRepository.hasMultipleCountries()) {
                    // Detection is capped at 3000 ms; a timeout throws a cancellation exception,
                    // which is an Exception, so it is logged below and becomes CountryNotFound.
                    val countryDetectionResult = withTimeout(3000) {
                        userRepository.detectCountry()
                    }
                    if (countryDetectionResult is CountryDetectionResult.CountryFound &&
                        countryRepository.isAvailable(countryDetectionResult.country)
                    ) {
                        countryDetectionResult
                    } else {
                        CountryDetectionResult.CountryNotFound
                    }
                } else {
                    CountryDetectionResult.CountryNotFound
                }
            } catch (t: Exception) {
                Timber.e(t, "Unable to determine location")
                CountryDetectionResult.CountryNotFound
            }
        }
    }
}
