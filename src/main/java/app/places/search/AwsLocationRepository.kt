package app.places.search

import app.location3.LocationAddressType
import app.location3.LocationLookupResult
import app.profile.mapper.AwsSuggestionMapper
import app.profile3.LocationResult2
import com.dorvodex.android.ng.domain.Country
import job.model.MatchingSuggestion
import location.aws.PlaceSearchRepository

/**
 * Place search, place details and reverse geocoding against the AWS Location endpoints, as the
 * place use cases call them. Failures go through [PlaceSearchRepository.handleError] (which drops
 * the session token on a 403) and end as an empty list or a not-found result.
 */
class AwsLocationRepository(
    private val awsLocationHelper: PlaceSearchRepository,
    private val suggestionMapper: AwsSuggestionMapper,
) {

    suspend fun searchPlaces(
        term: String,
        language: String,
        countries: List<Country>,
        limit: Int,
        placeTypes: List<LocationAddressType>,
    ): List<MatchingSuggestion> = try {
        val request = awsLocationHelper.buildPredictionRequest(term, language, countries, limit, placeTypes)
        suggestionMapper.toSuggestions(term, awsLocationHelper.fetchPredictions(request))
    } catch (throwable: Throwable) {
        awsLocationHelper.handleError(throwable)
        emptyList()
    }

    /**
     * [placeId] is the id of a suggestion from [searchPlaces].
     */
    suspend fun lookupAddress(placeId: String, language: String): LocationResult2 = try {
        awsLocationHelper.toAddress(awsLocationHelper.getPlaceDetails(placeId, language).place)
    } catch (throwable: Throwable) {
        awsLocationHelper.handleError(throwable)
        LocationResult2.NotFound
    }

    /**
     * Only the nearest place is used.
     */
    suspend fun reverseGeocode(latitude: Double, longitude: Double, language: String): LocationLookupResult = try {
        awsLocationHelper.toSearchResult(
            awsLocationHelper.fetchReverseGeocode(latitude, longitude, language, 1).results.firstOrNull()
        )
    } catch (throwable: Throwable) {
        awsLocationHelper.handleError(throwable)
        LocationLookupResult.LocationNotFound
    }
}
