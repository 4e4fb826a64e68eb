/*
 * Drives the app's location search view model end to end under Robolectric. A typed query must
 * produce suggestions, and picking one must add a selected location. A simulated GPS fix, passed
 * through AddressLocator, must then add a second selection. The registered Geocoder shadow makes
 * reverse geocoding yield an address. Each step polls AppStart.settleUntil on the model's state
 * instead of waiting on a callback. The test ends by resolving a location client, shutting it down
 * and resolving it again, and then requires that no crash was recorded during the run.
 */
package search

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import geocode.AddressLocator
import java.util.Locale
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.onboarding.model.LocationSelection
import app.onboarding2.LocationSearchViewModel
import org.junit.After
import account.AccountKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import location.aws.AwsLocationClientProvider
import location.client.LocationClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart

/**
 * Job 20 through the running app's own view model (as its factory makes it): a typed place name
 * brings the backend stand-in's Amazon Location suggestions, a picked suggestion is looked up as
 * a place and selected, and the current location (a position) is reverse geocoded to its nearest place.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU", shadows = [PlaceSearchTest.DeviceGeocoder::class])
class PlaceSearchTest {
    /** The device's geocoder (Robolectric's knows no places): it names the suburb of the fix below. */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        /**
         * Robolectric calls this in place of the framework method for every Geocoder while the
         * test runs. It ignores the coordinates and maxResults, and it answers at once through the
         * listener with a single address whose locality and admin area are set, so every reverse
         * lookup resolves to that one place.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) =
            listener.onGeocode(listOf(Address(Locale("en", "AU")).apply { locality = "Melbourne"; adminArea = "VIC" }))
    }

    /**
     * A thread-safe list that AppStart.startApp fills with any throwable the app reports; the test
     * ends by asserting that it stayed empty.
     */
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    /**
     * Undoes what AppStart.startApp set up, after every test.
     */
    @After
    fun finish() = AppStart.finish()

    @Test
    fun typedPlaceSuggestsAndSelectsItAndTheCurrentLocationFindsTheNearestPlace() {
        val main = AppStart.startApp(crashes) as ComponentActivity
        // The provider keyed on the activity returns the view model instance that the activity's
        // own screen uses, so the state the test reads is the state the app shows.
        val model = ViewModelProvider(main)[LocationSearchViewModel::class.java]
        fun items() = model.state.locationSelectionItems
        // The selected rows' display addresses as a set, so equal addresses collapse and the size
        // counts distinct places.
        fun selected() = items().filterIsInstance<LocationSelection.SelectedLocation>().map { it.awsLocationInfo.displayAddress }.toSet()

        model.onQueryChanged("Sydney")
        // Suggestions arrive asynchronously from the backend, so the state is polled until at
        // least one suggestion row exists.
        AppStart.settleUntil { items().any { it is LocationSelection.LocationSuggestion } }
        val suggestion = items().filterIsInstance<LocationSelection.LocationSuggestion>().first()
        assertEquals("Sydney, New South Wales, Australia", suggestion.suggestion)

        // Picking the suggestion starts a place lookup, and its result appears as a selected row
        // only after the polling below.
        model.onMatchClicked(suggestion)
        AppStart.settleUntil { selected().isNotEmpty() }
        println("Selected: " + selected())
        assertEquals(1, selected().size)

        // The current location: the device's fix, found by the app's AddressLocator as its location row runs it.
        shadowOf(main.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The fix goes to the shadow LocationManager, stamped with the current elapsed-realtime
        // clock.
        shadowOf(main.getSystemService(LocationManager::class.java))
            .simulateLocation(Location("gps").apply { latitude = -37.81; longitude = 144.96; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        // locate() suspends, so it runs in the activity's lifecycle scope, and its result is
        // handed to the model as the location row would hand it.
        main.lifecycleScope.launch { model.onLocationResult(AddressLocator(main, false).locate()) }
        // Two distinct addresses are expected: the suggestion picked above and the
        // reverse-geocoded current place.
        AppStart.settleUntil { selected().size == 2 }
        println("Selected: " + selected())
        assertEquals(2, selected().size)

        // Expired credentials shut the client down (AwsLocationRepository2); the next search signs in again.
        val provider = AwsLocationClientProvider(main, AccountKit.component("configRepository"), AccountKit.component("dispatcherProvider"))
        var again: Result<LocationClient>? = null
        // Unconfined starts the coroutine on this thread, so the resolve, shutdown and second
        // resolve run in that order. runCatching keeps a failure of the second resolve as a Result
        // instead of letting it escape the coroutine.
        CoroutineScope(Dispatchers.Unconfined).launch {
            provider.resolveLocationClient()
            provider.shutdown()
            again = runCatching { provider.resolveLocationClient() }
        }
        // again stays null until the second resolve has either returned or thrown.
        AppStart.settleUntil { again != null }
        // The Result's text is the assertion message, so a failure shows the exception that
        // resolving after shutdown raised.
        assertTrue(again.toString(), again!!.isSuccess)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
