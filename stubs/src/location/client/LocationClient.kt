// Stands in for the AWS SDK's Amazon Location client (the AWS Kotlin SDK is not served here):
// the endpoint it was created for and the three place-index calls the app makes, sent as the
// Amazon Location REST API's JSON requests (PascalCase members); a failed call throws
// LocationException with the service's message. Requests are not signed.
package location.client

import aws.sdk.kotlin.services.location.model.GetPlaceRequest
import aws.sdk.kotlin.services.location.model.GetPlaceResponse
import aws.sdk.kotlin.services.location.model.LocationException
import aws.sdk.kotlin.services.location.model.SearchPlaceIndexForPositionRequest
import aws.sdk.kotlin.services.location.model.SearchPlaceIndexForPositionResponse
import aws.sdk.kotlin.services.location.model.SearchPlaceIndexForTextRequest
import aws.sdk.kotlin.services.location.model.SearchPlaceIndexForTextResponse
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Unlike the AWS SDK client, this is not Closeable and is built from a bare endpoint string, not a
 * config block.
 */
class LocationClient(val endpoint: String) {
    private val http = OkHttpClient()
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()

    suspend fun searchPlaceIndexForText(input: SearchPlaceIndexForTextRequest): SearchPlaceIndexForTextResponse =
        post("${index(input.indexName)}/search/text", input, SearchPlaceIndexForTextResponse::class.java)

    suspend fun searchPlaceIndexForPosition(input: SearchPlaceIndexForPositionRequest): SearchPlaceIndexForPositionResponse =
        post("${index(input.indexName)}/search/position", input, SearchPlaceIndexForPositionResponse::class.java)

    suspend fun getPlace(input: GetPlaceRequest): GetPlaceResponse {
        val url = "${index(input.indexName)}/places/${input.placeId}".toHttpUrl().newBuilder()
            .apply { input.language?.let { addQueryParameter("language", it) } }
            .build()
        return call(Request.Builder().url(url).get().build(), GetPlaceResponse::class.java)
    }

    private fun index(indexName: String?) = "${endpoint.trimEnd('/')}/places/v0/indexes/$indexName"

    private suspend fun <T> post(url: String, body: Any, type: Class<T>): T =
        call(Request.Builder().url(url).post(gson.toJson(body).toRequestBody("application/json".toMediaType())).build(), type)

    private suspend fun <T> call(request: Request, type: Class<T>): T = withContext(Dispatchers.IO) {
        http.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            // Every failure throws plain LocationException, whereas the AWS SDK throws modeled
            // subclasses such as ResourceNotFoundException or ValidationException.
            if (!response.isSuccessful) {
                val message = runCatching { JsonParser.parseString(text).asJsonObject.get("message")?.asString }.getOrNull()
                throw LocationException(message ?: "HTTP ${response.code}")
            }
            gson.fromJson(text, type)
        }
    }

    companion object {
        fun create(endpoint: String): LocationClient = LocationClient(endpoint)
    }
}
