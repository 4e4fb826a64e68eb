// Stands in for the AWS SDK for Kotlin's Amazon Location model (aws.sdk.kotlin.services.location.model;
// the SDK is not served here): the requests, responses and error the app's location code names, with
// the SDK's member names. The requests are built the SDK's way, `GetPlaceRequest { placeId = ... }`.
package aws.sdk.kotlin.services.location.model

/**
 * A plain RuntimeException in this stub, while the SDK's LocationException extends its AWS service
 * exception type.
 */
open class LocationException(message: String?) : RuntimeException(message)

/**
 * Fields are set on the request itself here, while the SDK sets them on a builder and builds a
 * read-only request.
 */
class SearchPlaceIndexForTextRequest {
    var text: String? = null
    var filterCategories: List<String>? = null
    var filterCountries: List<String>? = null
    var indexName: String? = null
    var language: String? = null
    var maxResults: Int? = null

    companion object {
        operator fun invoke(block: SearchPlaceIndexForTextRequest.() -> Unit) = SearchPlaceIndexForTextRequest().apply(block)
    }
}

class GetPlaceRequest {
    var indexName: String? = null
    var language: String? = null
    var placeId: String? = null

    companion object {
        operator fun invoke(block: GetPlaceRequest.() -> Unit) = GetPlaceRequest().apply(block)
    }
}

class SearchPlaceIndexForPositionRequest {
    var position: List<Double>? = null
    var indexName: String? = null
    var maxResults: Int? = null
    var language: String? = null

    companion object {
        operator fun invoke(block: SearchPlaceIndexForPositionRequest.() -> Unit) = SearchPlaceIndexForPositionRequest().apply(block)
    }
}

class PlaceGeometry(val point: List<Double>? = null)

class Place(
    val label: String? = null,
    val geometry: PlaceGeometry? = null,
    val addressNumber: String? = null,
    val street: String? = null,
    val neighborhood: String? = null,
    val municipality: String? = null,
    val subMunicipality: String? = null,
    val subRegion: String? = null,
    val region: String? = null,
    val country: String? = null,
    val postalCode: String? = null,
)

class SearchForTextResult(
    val place: Place? = null,
    val placeId: String? = null,
    val distance: Double? = null,
    val relevance: Double? = null,
)

class SearchPlaceIndexForTextResponse(val results: List<SearchForTextResult> = emptyList())

class GetPlaceResponse(val place: Place? = null)

class SearchForPositionResult(
    val place: Place? = null,
    val placeId: String? = null,
    val distance: Double? = null,
)

class SearchPlaceIndexForPositionResponse(val results: List<SearchForPositionResult> = emptyList())
