/*
 * OkHttp interceptor that rewrites request URLs from the API base to the BFF base while a feature
 * flag is on.
 */
package network.interceptors

import app.network.FeatureFlag
import app.network.FeatureManager
import app.network.NetworkConfig
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * While the BFF_GATEWAY flag is on, sends the requests meant for the API base URL to the BFF
 * base URL instead, keeping the rest of the path and the query.
 */
class BffRoutingInterceptor(
    private val featureManager: FeatureManager,
    private val networkConfig: NetworkConfig,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        val apiBaseUrl = networkConfig.apiBaseUrl
        // The prefix test runs first, so the flag is read only for requests under the API base,
        // and that read blocks this thread.
        if (!url.startsWith(apiBaseUrl) || !runBlocking { featureManager.isEnabled(FeatureFlag.BFF_GATEWAY) }) {
            return chain.proceed(request)
        }
        // Exactly one slash joins the two parts: base "B/" and remainder "/jobs?page=2" give
        // "B/jobs?page=2".
        val bffUrl = networkConfig.bffBaseUrl.trimEnd('/') + "/" + url.substring(apiBaseUrl.length).trimStart('/')
        return chain.proceed(request.newBuilder().url(bffUrl.toHttpUrl()).build())
    }
}
