/*
 * Looks up places through the AWS Location service in three ways: text autocomplete, place details
 * by id, and reverse geocoding of a coordinate. Each public method switches to the dispatcher
 * returned by DispatcherProvider.main() and resolves a client from the provider. It then reads the
 * place index name from remote config, sends one request and maps the response into the app's
 * result types. Any exception is caught by runCatching and turned into an empty or not-found
 * result instead of being thrown.
 */
package location.aws

import aws.sdk.kotlin.services.location.model.GetPlaceRequest
import aws.sdk.kotlin.services.location.model.LocationException
import aws.sdk.kotlin.services.location.model.SearchPlaceIndexForPositionRequest
import aws.sdk.kotlin.services.location.model.SearchPlaceIndexForTextRequest
import logging.Logger
import app.location2.LatLng
import app.location2.PlaceSummaryFormatter
import app.location3.LocationAddressType
import app.location3.LocationLookupResult
import app.network.ConfigKey
import app.network.ConfigRepository
import app.places.search.LocationRepository
import app.dispatch.DispatcherProvider
import app.profile.mapper.SuggestionMapper
import app.profile3.LocationResult2
import app.util2.findCountryCode
import com.dorvodex.android.ng.domain.Country
import java.util.Locale
import java.util.MissingResourceException
import job.model.MatchingSuggestion
import kotlinx.coroutines.withContext

class AwsLocationRepository2(
    private val awsLocationProvider: AwsLocationClientProvider,
    private val locationMapper: SuggestionMapper,
    val configRepository: ConfigRepository,
    private val displayAddressCalculator: PlaceSummaryFormatter,
    private val coroutineDispatchWrapper: DispatcherProvider,
) : LocationRepository {
    /**
     * AWS points are ordered longitude then latitude, so last() becomes latitude and first()
     * becomes longitude: [13.4, 52.5] gives latitude 52.5 and longitude 13.4. A null list gives
     * 0.0, 0.0. An empty list throws from last(), and the callers' runCatching absorbs that.
     */
    private fun List<Double>?.toPoint() = LatLng(
        latitude = this?.last() ?: 0.0,
        longitude = this?.first() ?: 0.0
    )

    /**
     * Maps each Country code to the three-letter ISO country of the first available locale whose
     * country matches it, ignoring case. Output order follows the input. Codes with no matching
     * locale are dropped silently, and a code given twice appears twice.
     */
    private fun List<Country>.convertCountriesToIso3(): List<String> {
        val availableLocales = Locale.getAvailableLocales()
            .filter {
                // Locales whose country is XB, in any case, are removed before matching, so they
                // can never supply an ISO3 code.
                !"XB".equals(
                    it.country,
                    ignoreCase = true
                )
            }
        val isoList = mutableListOf<String>()

        this.forEach { country ->

            val isoCode: String? = availableLocales.firstOrNull {
                // getISO3Country throws MissingResourceException when a locale has no three-letter
                // code. Catching it makes that locale a non-match, so the search moves on to the
                // next locale instead of failing the whole conversion.
                try {
                    it.country.equals(
                        country.code,
                        ignoreCase = true
                    ) &&
                            !it.getISO3Country().isNullOrEmpty()
                } catch (e: MissingResourceException) {
                    Logger.d(e, "APP:UNDEFINE_COUNTRY Missing resource for country code: ${country.code}")
                    false
                }
            }?.isO3Country

            isoCode?.let { isoList.add(it) }
        }

        // Malaysia is added when Singapore is requested without it
        return if (this.any {
                it.code.equals("SG", ignoreCase = true)
            } &&
            this.none {
                it.code.equals("MY", ignoreCase = true)
            }
        ) {
            // The extra code is appended after the converted list. For example, [SG] becomes [SGP,
            // MYS], while [SG, MY] yields both codes from normal conversion and nothing extra.
            isoList + "MYS"
        } else {
            isoList
        }
    }

    /**
     * Returns suggestions built by toSuggestions from the query and the raw search response.
     * Country conversion runs inside runCatching, so a failure there also ends in an empty list.
     */
    override suspend fun autocomplete(
        query: String,
        language: String,
        countries: List<Country>,
        maxResult: Int,
        categories: List<LocationAddressType>
    ): List<MatchingSuggestion> =
        withContext(coroutineDispatchWrapper.main()) {
            runCatching {
                val filterCountries = countries.convertCountriesToIso3()
                with(awsLocationProvider.resolveLocationClient()) {
                        // The index name is read on every call rather than cached, so a changed
                        // config value takes effect on the next search.
                        val placeIndex = configRepository.getRemoteString(ConfigKey.AWS_PLACE_INDEX)
                        searchPlaceIndexForText(
                            SearchPlaceIndexForTextRequest {
                                text = query
                                // Categories are sent by their enum constant names, so those names
                                // must match the category strings the service accepts.
                                filterCategories = categories.map { it.name }
                                this.filterCountries = filterCountries
                                indexName = placeIndex
                                this.language = language
                                this.maxResults = maxResult
                            }
                        )
                    }
                    .let({ locationMapper.toSuggestions(query, it) })
            }.getOrElse {
                // When the message contains "expired", the provider is shut down and the error is
                // not logged. Every other failure is logged. Both paths return an empty list.
                if ((it as? LocationException)?.message?.contains("expired") == true) {
                    awsLocationProvider.shutdown()
                } else {
                    Logger.d(it, it.message)
                }
                emptyList()
            }
        }

    /**
     * Looks up a single place by id. A response with no place, or a country that findCountryCode
     * cannot resolve, raises an error, and getOrElse turns that into NotFound.
     */
    override suspend fun placeDetails(
        id: String,
        language: String
    ): LocationResult2 =
        withContext(coroutineDispatchWrapper.main()) {
            runCatching {
                val place = with(awsLocationProvider.resolveLocationClient()) {
                    val placeIndex = configRepository.getRemoteString(ConfigKey.AWS_PLACE_INDEX)
                    getPlace(
                        GetPlaceRequest {
                            indexName = placeIndex
                            this.language = language
                            placeId = id
                        }
                    )
                }
                    .place ?: error("Place not found")

                val name = place.label
                val displayAddress = displayAddressCalculator.formatAddress(place)
                // A missing geometry or point reaches toPoint as null and yields coordinates 0.0,
                // 0.0.
                val geoLocation = place.geometry?.point.toPoint()
                val country = place.country?.let {
                    Locale.getAvailableLocales().toList().findCountryCode(it)
                } ?: error("Country not found")
                LocationResult2.Found(
                    label = name,
                    displayAddress = displayAddress,
                    geoLocation = geoLocation,
                    countryCode = country,
                    region = place.region,
                    neighbourhood = place.neighborhood,
                    subRegion = place.subRegion,
                    municipality = place.municipality
                )
            }.getOrElse {
                if ((it as? LocationException)?.message?.contains("expired") == true) {
                    awsLocationProvider.shutdown()
                } else {
                    Logger.d(it, it.message)
                }
                LocationResult2.NotFound
            }
        }

    /**
     * Only the first search result is used. An empty result list returns LocationNotFound without
     * raising an error.
     */
    override suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
        language: String,
        maxResult: Int
    ): LocationLookupResult =
        withContext(coroutineDispatchWrapper.main()) {
            runCatching {
                val places = with(awsLocationProvider.resolveLocationClient()) {
                    val placeIndex = configRepository.getRemoteString(ConfigKey.AWS_PLACE_INDEX)
                    searchPlaceIndexForPosition(
                        SearchPlaceIndexForPositionRequest {
                            // The position must be longitude first: latitude 52.5 and longitude
                            // 13.4 are sent as [13.4, 52.5].
                            position = listOf(longitude, latitude)
                            indexName = placeIndex
                            maxResults = maxResult
                            this.language = language
                        }
                    )
                }
                places.results.firstOrNull()
                    ?.let { result ->
                        val place = result.place ?: error("Place not found")
                        LocationLookupResult.LocationFound(
                            label = place.label,
                            displayAddress = displayAddressCalculator.formatAddress(place),
                            geoLocation = place.geometry?.point.toPoint(),
                            countryCode = place.country?.let {
                                Locale.getAvailableLocales().toList().findCountryCode(it)
                            } ?: error("Country not found"),
                            subMunicipality = place.subMunicipality,
                            region = place.region,
                            neighbourhood = place.neighborhood,
                            subRegion = place.subRegion,
                            municipality = place.municipality
                        )
                    } ?: LocationLookupResult.LocationNotFound
            }.getOrElse {
                if ((it as? LocationException)?.message?.contains("expired") == true) {
                    awsLocationProvider.shutdown()
                }

                // Unlike the other two methods, this one logs every failure, including the expired
                // case that has just shut the provider down.
                Logger.d(it, it.message)
                LocationLookupResult.LocationNotFound
            }
        }
}
