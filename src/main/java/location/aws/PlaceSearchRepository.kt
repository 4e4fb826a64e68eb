/*
 * Wraps an AWS Location place index behind temporary Cognito credentials. It builds suggestion
 * requests, fetches suggestions, reverse geocodes and place details, and maps the returned places
 * into the app's result types. Each fetch first calls getSessionToken. On the first call this
 * reads the identity pool id and place index name from remote config, derives the region,
 * exchanges an identity id for credentials, and caches them in sessionToken. handleError drops
 * that cache on a "403" message so the next fetch repeats the exchange.
 */
package location.aws

import app.util2.findCountryCode
import app.location2.LatLng
import app.location2.ProfilePlaceFormatter
import app.location3.LocationAddressType
import app.location3.LocationLookupResult
import logging.Logger
import app.network.ConfigKey
import app.network.ConfigRepository
import app.profile3.LocationResult2
import com.dorvodex.android.features.myprofile.data.model.aws.IdentityIdRequest
import com.dorvodex.android.features.myprofile.data.model.aws.IdentityPoolIdRequest
import com.dorvodex.android.features.myprofile.data.model.aws.Place
import com.dorvodex.android.features.myprofile.data.model.aws.PlaceDetailsResponse
import com.dorvodex.android.features.myprofile.data.model.aws.PredictionRequest
import com.dorvodex.android.features.myprofile.data.model.aws.PredictionResponse
import com.dorvodex.android.features.myprofile.data.model.aws.ReverseGeocodeRequest
import com.dorvodex.android.features.myprofile.data.model.aws.ReverseGeocodeResponse
import com.dorvodex.android.features.myprofile.data.model.aws.SearchForPositionResult
import com.dorvodex.android.features.myprofile.data.model.aws.SessionTokenResponse
import com.dorvodex.android.ng.domain.Country
import java.util.Locale
import java.util.MissingResourceException

class PlaceSearchRepository(
    private val awsLocationService: LocationApi,
    private val displayAddressCalculator: ProfilePlaceFormatter,
    private val configRepository: ConfigRepository
) {
    /**
     * Cached credentials, null until the first fetch and again after handleError clears them; this
     * code never checks them for expiry.
     */
    private var sessionToken: SessionTokenResponse? = null
    private var placeIndexName: String? = null
    /**
     * Default region, used only until fetchIdentity overwrites it with the prefix of the identity
     * pool id.
     */
    private var region = "ap-southeast-2"

    /**
     * Place types are sent as their enum names. Countries go through toIso3Countries, so codes
     * with no matching locale are silently dropped.
     */
    fun buildPredictionRequest(
        query: String,
        language: String,
        countries: List<Country>,
        maxResults: Int,
        placeTypes: List<LocationAddressType>
    ): PredictionRequest {
        return PredictionRequest(
            filterCategories = placeTypes.map { it.name },
            filterCountries = toIso3Countries(countries),
            language = language,
            maxResults = maxResults,
            text = query
        )
    }

    private suspend fun getSessionToken(): SessionTokenResponse {
        // On a cache miss the fetched credentials are stored before returning, so later calls skip
        // both Cognito requests.
        return sessionToken ?: fetchIdentity().also {
            sessionToken = it
        }
    }

    private suspend fun fetchIdentity(): SessionTokenResponse {
        val identityPoolId = configRepository.getRemoteString(ConfigKey.AWS_COGNITO_IDENTITY_POOL_ID)
            ?: throw IllegalArgumentException("Required value was null.")
        // Region and place index name are written before any network call. A missing place index
        // therefore leaves the new region set but no token cached.
        region = regionFromIdentityPoolId(identityPoolId)
        placeIndexName = configRepository.getRemoteString(ConfigKey.AWS_PLACE_INDEX)
        if (placeIndexName == null) {
            throw IllegalArgumentException("Required value was null.")
        }
        // Two steps at the regional Cognito endpoint: obtain an identity id for the pool, then
        // exchange that id for credentials.
        val identityId =
            awsLocationService.getIdentityId(cognitoEndpoint(region), IdentityPoolIdRequest(identityPoolId))
        return awsLocationService.getCredentialsForIdentity(cognitoEndpoint(region), IdentityIdRequest(identityId.identityId))
    }

    private fun clearSessionToken() {
        sessionToken = null
    }

    fun handleError(e: Throwable) {
        // Only errors whose message contains "403" clear the token. Other errors, and errors with
        // a null message, keep the cached credentials.
        if (e.message?.contains("403") == true) {
            Logger.d(e, e.message)
            clearSessionToken()
        }
    }

    suspend fun fetchPredictions(predictionRequest: PredictionRequest): PredictionResponse {
        // The token is obtained before the URL argument is built. This ordering is what fills
        // region and placeIndexName on the first call.
        val sessionToken = getSessionToken()
        return awsLocationService.getPredictions(
            suggestionsUrl(),
            sessionToken.credentials.accessKeyId,
            sessionToken.credentials.secretKey,
            sessionToken.credentials.sessionToken,
            region,
            "geo",
            predictionRequest
        )
    }

    /**
     * The position is built as [longitude, latitude], the same order that toPoint reads back.
     */
    suspend fun fetchReverseGeocode(latitude: Double, longitude: Double, language: String, maxResult: Int): ReverseGeocodeResponse {
        val sessionToken = getSessionToken()
        return awsLocationService.getReverseGeocode(
            searchPositionUrl(),
            sessionToken.credentials.accessKeyId,
            sessionToken.credentials.secretKey,
            sessionToken.credentials.sessionToken,
            region,
            "geo",
            ReverseGeocodeRequest(
                language = language,
                maxResults = maxResult,
                position = listOf(longitude, latitude)
            )
        )
    }

    suspend fun getPlaceDetails(placeId: String, language: String) : PlaceDetailsResponse {
        val sessionToken = getSessionToken()
        return awsLocationService.getPlaceDetails(
            placeUrl(placeId),
            sessionToken.credentials.accessKeyId,
            sessionToken.credentials.secretKey,
            sessionToken.credentials.sessionToken,
            region,
            "geo",
            language
        )
    }

    /**
     * Throws IllegalStateException through toIso3Country when the place has no country or the code
     * matches no locale.
     */
    fun toAddress(place: Place): LocationResult2.Found {
        return LocationResult2.Found(
            displayAddress = displayAddressCalculator.formatAddress(place),
            geoLocation = place.geometry.point.toPoint(),
            countryCode = place.country.toIso3Country(),
            subMunicipality = place.subMunicipality,
            neighbourhood = place.neighborhood,
            municipality = place.municipality,
            region = place.region,
            subRegion = place.subRegion
        )
    }

    fun toSearchResult(placeResponse: SearchForPositionResult?): LocationLookupResult {
        // A null response or a null place yields LocationNotFound. A null geometry still yields a
        // result, located at 0.0, 0.0 by toPoint.
        return placeResponse?.place?.let { place ->
            val displayAddress = displayAddressCalculator.formatAddress(place)
            val point = place.geometry?.point
            LocationLookupResult.LocationFound(
                label = place.label,
                displayAddress = displayAddress,
                geoLocation = point.toPoint(),
                countryCode = place.country.toIso3Country(),
                subMunicipality = place.subMunicipality,
                neighbourhood = place.neighborhood,
                municipality = place.municipality,
                region = place.region,
                subRegion = place.subRegion
            )
        } ?: LocationLookupResult.LocationNotFound
    }

    // The region is the part of the identity pool id before the first ':'
    private fun regionFromIdentityPoolId(identityPoolId: String): String {
        val parts = identityPoolId.split(":")
        // An id with no ':' splits into one part and is rejected. For example, "abc" gives parts
        // of size 1 and throws.
        if (parts.size > 1) {
            return parts[0]
        }
        throw IllegalArgumentException("Invalid identityPoolId format")
    }

    private fun toIso3Countries(countries: List<Country>): List<String> {
        // Locales whose country is "XB" are excluded before matching.
        val locales = Locale.getAvailableLocales()
            .filter { !it.country.equals("XB", ignoreCase = true) }
        var filteredCountries =
            countries.mapNotNull { country ->
                locales.find {
                    // Reading isO3Country can throw MissingResourceException. It is logged and
                    // treated as a non-match, so that country is dropped.
                    try {
                        it.country.equals(country.code, ignoreCase = true) && !it.isO3Country.isNullOrEmpty()
                    } catch (e: MissingResourceException) {
                        Logger.d(e, "APP:UNDEFINE_COUNTRY Missing resource for country code: ${country.code}")
                        false
                    }
                }?.isO3Country
            }

        // Singapore without Malaysia also gets Malaysia added
        if (countries.any { it.code.equals("SG", ignoreCase = true) } &&
            !countries.any { it.code.equals("MY", ignoreCase = true) }
        ) {
            // Appended after the mapped codes. For example, input [SG] gives ["SGP", "MYS"]; input
            // [SG, MY] adds nothing.
            filteredCountries = filteredCountries + "MYS"
        }

        return filteredCountries
    }

    // Positions are [longitude, latitude]; a missing list gives 0.0 for both
    private fun List<Number>?.toPoint(): LatLng {
        // Only a null list falls back to 0.0; an empty list makes first() throw. For example,
        // [151.2, -33.8] gives latitude -33.8 and longitude 151.2.
        val first = this?.first()?.toDouble() ?: 0.0
        val last = this?.last()?.toDouble() ?: 0.0
        return LatLng(
            latitude = last,
            longitude = first
        )
    }

    /**
     * Takes the region as a parameter rather than reading the field, so fetchIdentity can use the
     * region it has just derived.
     */
    fun cognitoEndpoint(region: String): String = "https://cognito-identity.$region.amazonaws.com/"
    /**
     * These URLs read placeIndexName and region at call time. Before a token has been fetched, the
     * path contains "null" and the host uses the default region.
     */
    fun placeUrl(placeId: String): String =
        "https://${"places.geo.$region"}.amazonaws.com/places/v0/indexes/$placeIndexName/places/${placeId}"
    fun searchPositionUrl(): String =
        "https://${"places.geo.$region"}.amazonaws.com/places/v0/indexes/$placeIndexName/search/position"
    fun suggestionsUrl(): String =
        "https://${"places.geo.$region"}.amazonaws.com/places/v0/indexes/$placeIndexName/search/suggestions"

    /**
     * A null country or an unmatched code throws IllegalStateException rather than returning an
     * empty value.
     */
    private fun String?.toIso3Country(): String =
        this?.let {
            Locale.getAvailableLocales().toList().findCountryCode(it)
        } ?: throw IllegalStateException("Country not found")
}
