package app.di2

import Il.HttpLoggingInterceptor
import android.app.Application
import android.net.Uri
import app.core.SettingsStore
import app.network.FeatureManager
import app.network.NetworkConfig
import location.aws.SigV4Interceptor
import logging.Logger
import network.interceptors.AuthHeaderInterceptor
import network.interceptors.BffRoutingInterceptor
import network.interceptors.TokenRefreshAuthenticator
import ql.Authenticator
import ql.Interceptor
import ql.OkHttpClient
import tracing.TracedRequestListener
import util.valuesSequence

/**
 * Assembles OkHttp clients and the interceptors they share.
 */
class NetworkModule {
    private fun isNotPreferenceInterceptor(interceptor: Interceptor): Boolean =
        interceptor !is AuthHeaderInterceptor

    fun provideAppPreferencesInterceptor(appPreferences: SettingsStore): Interceptor =
        AuthHeaderInterceptor(appPreferences)

    /**
     * Map values are added in iteration order, then the SigV4 interceptor last among application
     * interceptors, so it runs after the others have changed the request.
     */
    fun provideHttpClient(
        @JvmSuppressWildcards interceptors: Map<String, Interceptor>,
        @JvmSuppressWildcards networkInterceptors: Map<String, Interceptor>,
        awsInterceptor: SigV4Interceptor,
    ): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        valuesSequence(interceptors).forEach(clientBuilder::a)
        clientBuilder.a(awsInterceptor)
        // AuthHeaderInterceptor is filtered out of network interceptors, so requests built here
        // carry no stored auth header.
        valuesSequence(networkInterceptors)
            .filter(::isNotPreferenceInterceptor)
            .forEach(clientBuilder::b)

        return clientBuilder.d()
    }

    fun provideMonitoringInterceptor(app: Application): Interceptor {
        val reporter = u7.a_2.a_3(app)

        return reporter.b(true).a()
    }

    fun provideTracingInterceptor(
        networkConfig: NetworkConfig,
        tracedRequestListener: TracedRequestListener,
    ): Interceptor {
        // Only these five configured hosts are traced; each URL is reduced to its host, so one
        // with no host yields "null".
        val hosts = listOf(
            networkConfig.apiBaseUrl,
            networkConfig.supraBaseUrl,
            networkConfig.rolesBaseUrl,
            networkConfig.bffBaseUrl,
            networkConfig.awsBaseUrl,
        )
            .map { url -> Uri.parse(url).host.toString() }

        return n8.a_2
            .a_3(hosts)
            .i(tracedRequestListener)
            .j()
    }

    // Messages longer than 102400 characters are cut off before logging.
    fun provideLogger(): HttpLoggingInterceptor.Logger =
        HttpLoggingInterceptor.Logger { message ->
            if (message.length > 102400) {
                Logger.i(message.substring(0, 102400) + "... [truncated]")
            } else {
                Logger.i(message)
            }
        }

    fun provideLoggingInterceptor(logger: HttpLoggingInterceptor.Logger): Interceptor {
        // Level NONE means nothing is logged unless the level is changed elsewhere.
        val interceptor = HttpLoggingInterceptor(logger).apply { c(HttpLoggingInterceptor.Level.NONE) }
        // Octet-stream and multipart requests bypass the logging interceptor.
        return Interceptor { chain ->
            val request = chain.x()
            // The content-type check allows for a missing body or type, so bodiless requests are
            // still passed to the logger.
            if (request.a()?.b()?.g() != "octet-stream" &&
                request.a()?.b()?.h() != "multipart"
            ) {
                interceptor.a(chain)
            } else {
                chain.a(request)
            }
        }
    }

    fun provideAuthenticatedClient(
        authenticator: Authenticator,
        @JvmSuppressWildcards interceptors: Map<String, Interceptor>,
        @JvmSuppressWildcards networkInterceptors: Map<String, Interceptor>,
    ): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        // The authenticator runs on auth challenges, so only this client refreshes tokens.
        clientBuilder.c(authenticator)
        valuesSequence(interceptors).forEach(clientBuilder::a)
        valuesSequence(networkInterceptors).forEach(clientBuilder::b)

        return clientBuilder.d()
    }

    fun provideAuthenticator(authenticator: TokenRefreshAuthenticator): Authenticator = authenticator

    private fun isNotPreferenceInterceptorCheck(interceptor: Interceptor): Boolean =
        interceptor !is AuthHeaderInterceptor

    /**
     * Same filtering as the default client, but with neither the authenticator nor the SigV4
     * interceptor.
     */
    fun provideUnauthenticatedClient(
        @JvmSuppressWildcards interceptors: Map<String, Interceptor>,
        @JvmSuppressWildcards networkInterceptors: Map<String, Interceptor>,
    ): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        valuesSequence(interceptors).forEach(clientBuilder::a)
        valuesSequence(networkInterceptors)
            .filter(::isNotPreferenceInterceptorCheck)
            .forEach(clientBuilder::b)

        return clientBuilder.d()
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
