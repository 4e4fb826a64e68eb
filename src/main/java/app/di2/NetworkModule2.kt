/*
 * Builds the Retrofit instances the app uses, each pointed at one base URL from NetworkConfig and
 * sharing the injected OkHttpClient. Four qualified instances convert bodies with the injected
 * kotlinx Json through two converter factories; the @QuinaryRetrofit one and the unqualified one
 * instead take converter and call adapter factories from Dagger maps, which this module seeds with
 * a Gson converter and an RxJava 3 call adapter under key 1. The URL builders are open so a
 * subclass can change the address any instance uses.
 */
package app.di2

import app.network.NetworkConfig
import app.network.converter.asConverterFactory
import app.util.orderedValues
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntKey
import dagger.multibindings.IntoMap
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
open class NetworkModule2 {

    /**
     * toHttpUrl throws IllegalArgumentException on a malformed string, and Retrofit's baseUrl
     * rejects a URL whose path does not end in "/", so each config value must satisfy both.
     */
    protected open fun createPrimaryHttpUrl(config: NetworkConfig): HttpUrl =
            config.awsBaseUrl.toHttpUrl()

    protected open fun createSecondaryHttpUrl(config: NetworkConfig): HttpUrl =
            config.apiBaseUrl.toHttpUrl()

    protected open fun createTertiaryHttpUrl(config: NetworkConfig): HttpUrl =
            config.bffBaseUrl.toHttpUrl()

    protected open fun createQuinaryHttpUrl(config: NetworkConfig): HttpUrl =
            config.supraBaseUrl.toHttpUrl()

    protected open fun createQuaternaryHttpUrl(config: NetworkConfig): HttpUrl =
            config.rolesBaseUrl.toHttpUrl()

    /**
     * Retrofit consults converter factories in the order added and uses the first that returns a
     * converter, so the "application/json" factory is asked before the "application/vnd.api+json"
     * one.
     */
    @Provides
    @PrimaryRetrofit
    fun createPrimaryRetrofit(
            json: Json,
            okHttpClient: OkHttpClient,
            networkConfig: NetworkConfig
    ): Retrofit =
            Retrofit.Builder()
                    .baseUrl(createPrimaryHttpUrl(config = networkConfig))
                    .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                    .addConverterFactory(json.asConverterFactory("application/vnd.api+json".toMediaType()))
                    .client(okHttpClient)
                    .build()

    @Provides
    @SecondaryRetrofit
    fun createSecondaryRetrofit(
            json: Json,
            okHttpClient: OkHttpClient,
            networkConfig: NetworkConfig
    ): Retrofit =
            Retrofit.Builder()
                    .baseUrl(createSecondaryHttpUrl(config = networkConfig))
                    .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                    .addConverterFactory(json.asConverterFactory("application/vnd.api+json".toMediaType()))
                    .client(okHttpClient)
                    .build()


    /**
     * Takes its base URL from createQuinaryHttpUrl, that is supraBaseUrl.
     */
    @Provides
    @TertiaryRetrofit
    fun createTertiaryRetrofit(
            json: Json,
            okHttpClient: OkHttpClient,
            networkConfig: NetworkConfig
    ): Retrofit =
            Retrofit.Builder()
                    .baseUrl(createQuinaryHttpUrl(config = networkConfig))
                    .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                    .addConverterFactory(json.asConverterFactory("application/vnd.api+json".toMediaType()))
                    .client(okHttpClient)
                    .build()

    @Provides
    @QuaternaryRetrofit
    fun createQuaternaryRetrofit(
            json: Json,
            okHttpClient: OkHttpClient,
            networkConfig: NetworkConfig
    ): Retrofit =
            Retrofit.Builder()
                    .baseUrl(createQuaternaryHttpUrl(config = networkConfig))
                    .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                    .addConverterFactory(json.asConverterFactory("application/vnd.api+json".toMediaType()))
                    .client(okHttpClient)
                    .build()

    /**
     * Takes its base URL from createTertiaryHttpUrl, that is bffBaseUrl; its factories come
     * entirely from the injected maps.
     */
    @Provides
    @QuinaryRetrofit
    fun createQuinaryRetrofit(
            okHttpClient: OkHttpClient,
            networkConfig: NetworkConfig,
            converterFactories: Map<Int, @JvmSuppressWildcards Converter.Factory>,
            callAdapterFactories: Map<Int, @JvmSuppressWildcards CallAdapter.Factory>
    ): Retrofit {
        return Retrofit.Builder()
                .baseUrl(createTertiaryHttpUrl(config = networkConfig))
                .apply {
                    // Factories are added in the order orderedValues returns them, which decides
                    // which one Retrofit tries first.
                    orderedValues(converterFactories)
                            .forEach {
                                addConverterFactory(it)
                            }
                }
                .apply {
                    orderedValues(callAdapterFactories).forEach { addCallAdapterFactory(it) }
                }
                .client(okHttpClient)
                .build()
    }

    @Provides
    fun createSecondaryRetrofitWithFactories(
            okHttpClient: OkHttpClient,
            converterFactories: Map<Int, @JvmSuppressWildcards Converter.Factory>,
            callAdapterFactories: Map<Int, @JvmSuppressWildcards CallAdapter.Factory>,
            networkConfig: NetworkConfig
    ): Retrofit {
        return Retrofit.Builder()
                .baseUrl(createSecondaryHttpUrl(config = networkConfig))
                .apply {
                    orderedValues(converterFactories)
                            .forEach {
                                addConverterFactory(it)
                            }
                }
                .apply {
                    orderedValues(callAdapterFactories).forEach { addCallAdapterFactory(it) }
                }
                .client(okHttpClient)
                .build()
    }

    /**
     * Both contributions use key 1, but they go into separate maps by value type, so they do not
     * clash; another contribution with key 1 to either map would be a duplicate-key error in
     * Dagger.
     */
    @Provides
    @IntoMap
    @IntKey(1)
    fun createCallAdapterFactory(): CallAdapter.Factory = retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.create()

    @Provides
    @IntoMap
    @IntKey(1)
    fun createGsonConverterFactory(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)
}
