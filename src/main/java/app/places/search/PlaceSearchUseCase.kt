/*
 * Wraps the repository's autocomplete call in a cold flow that emits one result list each time it
 * is collected. If that call fails, the flow emits an empty list instead, so collectors do not
 * receive the upstream error.
 */
package app.places.search

import app.jobs.UserRepository
import app.location3.LocationAddressType
import com.dorvodex.android.ng.domain.Country
import java.util.Locale
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow

class PlaceSearchUseCase(
    private val userRepository: UserRepository,
    private val awsLocationRepository: LocationRepository
) {

    fun searchPlaces(
        term: String,
        language: String = Locale.getDefault().language,
        limit: Int = 5,
        addressTypes: List<LocationAddressType> = listOf(
            LocationAddressType.AddressType,
            LocationAddressType.StreetType,
            LocationAddressType.PointOfInterestType,
        ),
        country: Country
    ) = channelFlow {
        send(awsLocationRepository.autocomplete(
            text = term,
            language = language,
            countries = (setOf(country, userRepository.getSavedCountry())).toList(),
            maxResults = limit,
            categories = addressTypes,
        ))
    }.catch {
        emit(emptyList())
    }
}
