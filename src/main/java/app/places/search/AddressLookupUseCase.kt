/*
 * Forwards an address lookup to the repository's placeDetails, with the language defaulting to the
 * device locale, which is read again on each call.
 */
package app.places.search

import java.util.Locale

class AddressLookupUseCase(
    private val awsLocationRepository: LocationRepository
) {

    suspend fun lookupAddress(
        address: String,
        language: String = Locale.getDefault().language,
    ) = awsLocationRepository.placeDetails(address, language)

}
