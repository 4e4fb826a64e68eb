/*
 * Shared fixtures for the search tests. retrofit builds a Retrofit on the backend server's
 * apiBaseUrl, using the app's Gson serialization and an RxJava 3 call adapter. dispatchers,
 * resources and countries are fixed implementations of the services the search code reads, and
 * settings() builds a SettingsStore from them and the application's preferences. answering makes a
 * reflective proxy for interfaces where only a few methods need canned answers. Everything reads
 * the application through app, so it works only inside a Robolectric test.
 */
package search

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.core.AppEnvironment
import app.core.SettingsStore
import app.di2.SerializationModule
import app.dispatch.DispatcherProvider
import app.jobs.CountryRepository
import app.jobs.Resources2
import com.dorvodex.android.ng.domain.Country
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/**
 * What the search-chain tests share: the API Retrofit on the replacement backend, built as
 * NetworkModule2.createSecondaryRetrofitWithFactories builds the unqualified one (Gson from
 * SerializationModule, the RxJava 3 call adapter), and the few app services the chain reads.
 * (NetworkModule2 and ServiceModule are not in the build yet; the services are made with
 * retrofit.create as ServiceModule makes them.)
 */
object SearchTestKit {
    /**
     * Builds a new client and Retrofit on every call, each bound to the base URL of the server it
     * is given.
     */
    fun retrofit(backend: BackendServer): Retrofit = Retrofit.Builder()
        .baseUrl(backend.baseUrl("apiBaseUrl"))
        .addConverterFactory(GsonConverterFactory.create(SerializationModule().createConverterFactory()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .client(OkHttpClient())
        .build()

    /**
     * A getter, so each access follows the application of the test currently running.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Both dispatchers on the IO pool, so runBlocking on the test thread never waits on the main looper. */
    val dispatchers = object : DispatcherProvider {
        override fun io(): CoroutineDispatcher = Dispatchers.IO
        override fun main(): CoroutineDispatcher = Dispatchers.IO
    }

    val resources = object : Resources2 {
        override fun getString(resId: Int): String = app.getString(resId)
        override fun getFormattedString(resId: Int, vararg formatArgs: Any): String = app.getString(resId, *formatArgs)
    }

    /** The Australian site only, as the backend's "jse-au" site. */
    val countries = object : CountryRepository() {
        override fun setCountryLocked(locked: Boolean) = Unit
        override val countries: List<Country> get() = listOf(Country.AU)
        // The site id is the lowercased enum name, so Country.AU gives "au".
        override fun getSiteId(country: Country): String = country.name.lowercase()
        override fun getDisplayName(country: Country): String = "https://${country.name.lowercase()}.careers-hub.example"
    }

    fun settings(): SettingsStore {
        val json = SerializationModule().createJson()
        // Backed by a private preferences file named "test" in the current application.
        return SettingsStore(AppEnvironment(app, json, app.getSharedPreferences("test", 0)), countries)
    }

    /** An interface whose named methods answer the given values (others answer null). */
    inline fun <reified T> answering(vararg answers: Pair<String, Any?>): T {
        // toMap keeps the last answer when a method name is given twice.
        val map = answers.toMap()
        // The handler matches on the method name alone and ignores the arguments. Only methods
        // with reference return types can be left unanswered, because null returned for a
        // primitive return type throws.
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            map[method.name]
        } as T
    }
}
