/*
 * Forwards the coordinates to the repository's reverseGeocode, with the language defaulting to the
 * device locale and a fixed final argument of 1.
 */
package app.places.search

import java.util.Locale

class ReverseGeocodeUseCase(
    private val awsLocationRepository: LocationRepository,
) {

    suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
        language: String = Locale.getDefault().language,
    ) = awsLocationRepository.reverseGeocode(latitude, longitude, language, 1)

}
