package location.aws

import app.dispatch.DispatcherProvider
import app.location3.LocationAddressType
import app.location3.LocationLookupResult
import app.network.ConfigRepository
import app.places.search.LocationRepository
import app.profile.mapper.AwsSuggestionMapper
import app.profile3.LocationResult2
import com.dorvodex.android.ng.domain.Country
import job.model.MatchingSuggestion
import kotlinx.coroutines.withContext

/**
 * Implementation of [LocationRepository] for AWS Location Service.
 *
 * Handles communication with AWS hosted location endpoints for autocomplete, place details,
 * and reverse geocoding. Uses injected coroutine dispatcher, location mapper, config, and helper.
 *
 * @property locationMapper Maps API responses to [LocationResult2] domain models.
 * @property configRepository Configuration source.
 * @property awsLocationHelper Performs the AWS requests, maps their responses and handles errors.
 * @property coroutineDispatchWrapper Dispatcher for running coroutines.
 */
open class AwsLocationRepository(
    private val locationMapper: AwsSuggestionMapper,
    private val configRepository: ConfigRepository,
    private val awsLocationHelper: PlaceSearchRepository,
    private val coroutineDispatchWrapper: DispatcherProvider
) : LocationRepository {

    /**
     * Fetches address autocomplete suggestions from AWS Location API.
     */
    override suspend fun autocomplete(
        text: String,
        language: String,
        countries: List<Country>,
        maxResults: Int,
        categories: List<LocationAddressType>
    ): List<MatchingSuggestion> =
        withContext(coroutineDispatchWrapper.main()) {
            // Any failure is logged through handleError and turned into an empty list, so callers
            // cannot tell "no matches" from an error.
            try {
                val predictionRequest = awsLocationHelper.buildPredictionRequest(
                    query = text,
                    language = language,
                    countries = countries,
                    maxResults = maxResults,
                    placeTypes = categories
                )
                // The original text is passed to the mapper along with the predictions so
                // suggestions are built against the query as typed.
                val predictions = awsLocationHelper.fetchPredictions(predictionRequest)
                locationMapper.toSuggestions(text, predictions)
            } catch (throwable: Throwable) {
                // A failure in handleError itself is not caught and escapes to the caller.
                awsLocationHelper.handleError(throwable)
                listOf()
            }
        }

    /**
     * Fetches detailed place information for a given placeId from AWS Location API.
     */
    override suspend fun placeDetails(placeId: String, language: String): LocationResult2 =
        withContext(coroutineDispatchWrapper.main()) {
            // Errors yield NotFound instead of throwing, matching the fallback style of the other
            // operations.
            try {
                val placeResponse = awsLocationHelper.getPlaceDetails(placeId, language)
                // Only the place part of the response is mapped; the rest of the response is
                // ignored.
                val placeResult = awsLocationHelper.toAddress(placeResponse.place)
                placeResult
            } catch (throwable: Throwable) {
                awsLocationHelper.handleError(throwable)
                LocationResult2.NotFound
            }
        }

    /**
     * Performs reverse geocoding (coordinates → address) via AWS Location API.
     */
    override suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
        placeIndexName: String,
        maxResults: Int
    ): LocationLookupResult =
        withContext(coroutineDispatchWrapper.main()) {
            try {
                val reverseGeocodeResponse = awsLocationHelper.fetchReverseGeocode(
                    latitude,
                    longitude,
                    placeIndexName,
                    maxResults
                )
                // Only the first result is used, whatever maxResults asked for; an empty result
                // list makes first() throw, which lands in the catch and returns LocationNotFound.
                val searchResponse = awsLocationHelper.toSearchResult(
                    reverseGeocodeResponse.results.first()
                )
                searchResponse
            } catch (throwable: Throwable) {
                awsLocationHelper.handleError(throwable)
                // Lookup failures and empty results both end as LocationNotFound.
                LocationLookupResult.LocationNotFound
            }
        }
}
