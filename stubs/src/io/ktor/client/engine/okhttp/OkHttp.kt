// Stands in for io.ktor:ktor-client-okhttp (not among the served libraries): a ktor client engine
// that sends each request through OkHttp, which is served.
package io.ktor.client.engine.okhttp

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineBase
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.callContext
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.headersOf
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class OkHttpConfig : HttpClientEngineConfig() {
    var preconfigured: OkHttpClient? = null
}

object OkHttp : HttpClientEngineFactory<OkHttpConfig> {
    override fun create(block: OkHttpConfig.() -> Unit): HttpClientEngine = OkHttpEngine(OkHttpConfig().apply(block))
}

class OkHttpEngine(override val config: OkHttpConfig) : HttpClientEngineBase("ktor-okhttp") {

    private val client = config.preconfigured ?: OkHttpClient()

    @OptIn(InternalAPI::class)
    override suspend fun execute(data: HttpRequestData): HttpResponseData {
        val callContext = callContext()
        val requestTime = GMTDate()
        val content = data.body
        // Only ByteArrayContent is sent; other bodies go as an empty body for POST, PUT and PATCH,
        // or as no body otherwise. The ktor OkHttp engine, by contrast, sends every
        // OutgoingContent kind.
        val body = when (content) {
            is OutgoingContent.ByteArrayContent ->
                content.bytes().toRequestBody(content.contentType?.toString()?.toMediaTypeOrNull())
            else -> if (data.method.value in listOf("POST", "PUT", "PATCH")) ByteArray(0).toRequestBody() else null
        }
        val request = Request.Builder().url(data.url.toString()).apply {
            data.headers.forEach { name, values -> values.forEach { addHeader(name, it) } }
            content.contentType?.let { header("Content-Type", it.toString()) }
        }.method(data.method.value, body).build()
        return withContext(Dispatchers.IO) {
            client.newCall(request).execute().use { response ->
                val bytes = response.body?.bytes() ?: ByteArray(0)
                // The protocol is fixed at HTTP/1.1 here, unlike the ktor engine, which reads it
                // from the OkHttp response.
                HttpResponseData(
                    HttpStatusCode(response.code, response.message),
                    requestTime,
                    headersOf(*response.headers.toMultimap().map { it.key to it.value }.toTypedArray()),
                    HttpProtocolVersion.HTTP_1_1,
                    ByteReadChannel(bytes),
                    callContext,
                )
            }
        }
    }
}
