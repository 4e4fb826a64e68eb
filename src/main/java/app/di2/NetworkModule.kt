/*
 * Assembles OkHttp clients and the single interceptors they can carry. Three client providers take
 * the same pair of interceptor maps: the default client appends the SigV4 signer after the map's
 * application interceptors, the authenticated client adds a token-refresh authenticator and keeps
 * every network interceptor, and the unauthenticated client has neither. The default and
 * unauthenticated clients both drop any AuthHeaderInterceptor from their network interceptors. The
 * other providers build Chucker monitoring, Datadog tracing over the configured hosts, body-aware
 * HTTP logging and BFF routing interceptors.
 */
package app.di2

import okhttp3.logging.HttpLoggingInterceptor
import android.app.Application
import android.net.Uri
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.datadog.android.okhttp.DatadogInterceptor
import app.core.SettingsStore
import app.network.FeatureManager
import app.network.NetworkConfig
import location.aws.SigV4Interceptor
import logging.Logger
import network.interceptors.AuthHeaderInterceptor
import network.interceptors.BffRoutingInterceptor
import network.interceptors.TokenRefreshAuthenticator
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import com.datadog.android.okhttp.trace.TracedRequestListener
import util.valuesSequence

class NetworkModule {
    /**
     * True for anything but an AuthHeaderInterceptor, which keeps the header interceptor off the
     * default client's network chain.
     */
    private fun isNotPreferenceInterceptor(interceptor: Interceptor): Boolean =
        interceptor !is AuthHeaderInterceptor

    fun provideAppPreferencesInterceptor(appPreferences: SettingsStore): Interceptor =
        AuthHeaderInterceptor(appPreferences)

    fun provideHttpClient(
        interceptors: @JvmSuppressWildcards Map<String, Interceptor>,
        networkInterceptors: @JvmSuppressWildcards Map<String, Interceptor>,
        awsInterceptor: SigV4Interceptor,
    ): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        // Application interceptors run in the order they are added, so map entries come first and
        // the SigV4 signer sees the request after they have changed it.
        valuesSequence(interceptors).forEach(clientBuilder::addInterceptor)
        clientBuilder.addInterceptor(awsInterceptor)
        valuesSequence(networkInterceptors)
            .filter(::isNotPreferenceInterceptor)
            .forEach(clientBuilder::addNetworkInterceptor)

        return clientBuilder.build()
    }

    fun provideMonitoringInterceptor(app: Application): Interceptor {
        val reporter = ChuckerInterceptor.Builder(app)

        // With alwaysReadResponseBody(true), Chucker reads the whole response body even when the
        // app does not consume it.
        return reporter.alwaysReadResponseBody(true).build()
    }

    fun provideTracingInterceptor(
        networkConfig: NetworkConfig,
        tracedRequestListener: TracedRequestListener,
    ): Interceptor {
        // Only the host of each base URL is kept, so scheme, port and path are dropped before the
        // list reaches the Datadog builder, which matches requests by host.
        val hosts = listOf(
            networkConfig.apiBaseUrl,
            networkConfig.supraBaseUrl,
            networkConfig.rolesBaseUrl,
            networkConfig.bffBaseUrl,
            networkConfig.awsBaseUrl,
        )
            .map { url -> Uri.parse(url).host.toString() }

        return DatadogInterceptor
            .Builder(hosts)
            .setTracedRequestListener(tracedRequestListener)
            .build()
    }

    // Messages longer than 102400 characters are cut off before logging.
    fun provideLogger(): HttpLoggingInterceptor.Logger =
        HttpLoggingInterceptor.Logger { message ->
            if (message.length > 102400) {
                // The marker adds 15 characters, so a truncated entry is 102415 characters long.
                Logger.i(message.substring(0, 102400) + "... [truncated]")
            } else {
                Logger.i(message)
            }
        }

    fun provideLoggingInterceptor(logger: HttpLoggingInterceptor.Logger): Interceptor {
        val interceptor = HttpLoggingInterceptor(logger).apply { level = HttpLoggingInterceptor.Level.NONE }
        // Octet-stream and multipart requests bypass the logging interceptor.
        return Interceptor { chain ->
            val request = chain.request()
            // A request with no body or no content type passes both checks and is logged;
            // application/json passes, multipart/form-data fails on its type and
            // application/octet-stream fails on its subtype.
            if (request.body?.contentType()?.subtype != "octet-stream" &&
                request.body?.contentType()?.type != "multipart"
            ) {
                interceptor.intercept(chain)
            } else {
                chain.proceed(request)
            }
        }
    }

    fun provideAuthenticatedClient(
        authenticator: Authenticator,
        interceptors: @JvmSuppressWildcards Map<String, Interceptor>,
        networkInterceptors: @JvmSuppressWildcards Map<String, Interceptor>,
    ): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        // OkHttp consults the authenticator when a response demands authentication, such as a 401.
        clientBuilder.authenticator(authenticator)
        valuesSequence(interceptors).forEach(clientBuilder::addInterceptor)
        // Unlike the other two clients, this one keeps every network interceptor, including an
        // AuthHeaderInterceptor.
        valuesSequence(networkInterceptors).forEach(clientBuilder::addNetworkInterceptor)

        return clientBuilder.build()
    }

    fun provideAuthenticator(authenticator: TokenRefreshAuthenticator): Authenticator = authenticator

    private fun isNotPreferenceInterceptorCheck(interceptor: Interceptor): Boolean =
        interceptor !is AuthHeaderInterceptor

    fun provideUnauthenticatedClient(
        interceptors: @JvmSuppressWildcards Map<String, Interceptor>,
        networkInterceptors: @JvmSuppressWildcards Map<String, Interceptor>,
    ): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        valuesSequence(interceptors).forEach(clientBuilder::addInterceptor)
        // Same filter as the default client, but without the SigV4 signer or an authenticator.
        valuesSequence(networkInterceptors)
            .filter(::isNotPreferenceInterceptorCheck)
            .forEach(clientBuilder::addNetworkInterceptor)

        return clientBuilder.build()
    }

    fun provideFeatureFlagInterceptor(
        featureManager: FeatureManager,
        networkConfig: NetworkConfig,
    ): Interceptor =
        BffRoutingInterceptor(
            featureManager = featureManager,
            networkConfig = networkConfig,
        )
}
