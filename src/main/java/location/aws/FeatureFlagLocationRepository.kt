package location.aws

import app.network.FeatureFlag
import app.network.FeatureManager
import app.places.search.LocationRepository
import app.location3.LocationAddressType
import app.profile3.LocationResult2
import com.dorvodex.android.ng.domain.Country
import job.model.MatchingSuggestion

/**
 * A [LocationRepository] implementation that switches between AWS SDK-based and custom API-based
 * location services at runtime, based on a feature flag.
 *
 * Delegates logic for each operation to the active backend repository.
 */
class FeatureFlagLocationRepository(
    private val awsSdkLocationRepository: AwsLocationRepository2,
    private val awsLocationRepository: AwsLocationRepository,
    private val featureManager: FeatureManager
) : LocationRepository {

    /**
     * Determines if the custom AWS Location API is enabled via the feature manager.
     */
    private suspend fun isCustomAwsLocationEnabled(): Boolean =
        featureManager.isEnabled(FeatureFlag.CUSTOM_AWS_LOCATION_API)

    /**
     * Autocompletes a location query using either AWS SDK or custom API, depending on the feature flag.
     */
    override suspend fun autocomplete(
        text: String,
        language: String,
        countries: List<Country>,
        maxResults: Int,
        categories: List<LocationAddressType>
    ): List<MatchingSuggestion> =
        when {
            // The flag is read again on every call, so switching it takes effect on the next
            // request without rebuilding this repository.
            !isCustomAwsLocationEnabled() ->
                awsSdkLocationRepository.autocomplete(
                    text,
                    language,
                    countries,
                    maxResults,
                    categories
                )

            else -> awsLocationRepository.autocomplete(
                text,
                language,
                countries,
                maxResults,
                categories
            )
        }

    /**
     * Retrieves detailed information for a place using either AWS SDK or custom API, depending on the feature flag.
     */
    override suspend fun placeDetails(placeId: String, language: String): LocationResult2 =
        when {
            // The flag is read per call, so a placeId from an autocomplete on one backend may be
            // looked up on the other if the flag changes in between.
            !isCustomAwsLocationEnabled() ->
                awsSdkLocationRepository.placeDetails(placeId, language)
            else -> awsLocationRepository.placeDetails(placeId, language)
        }

    /**
     * Performs reverse geocoding using either AWS SDK or custom API, depending on the feature flag.
     */
    override suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
        placeIndexName: String,
        maxResults: Int
    ) =
        when {
            // The return type is inferred from both branches; each backend's reverseGeocode must
            // return the same type for this to compile as the LocationRepository override.
            !isCustomAwsLocationEnabled() ->
                awsSdkLocationRepository.reverseGeocode(latitude, longitude, placeIndexName, maxResults)
            else -> awsLocationRepository.reverseGeocode(latitude, longitude, placeIndexName, maxResults)
        }
}
