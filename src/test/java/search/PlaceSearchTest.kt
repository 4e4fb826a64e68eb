package search

import android.location.Location
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.onboarding.model.LocationSelection
import app.onboarding2.LocationSearchViewModel
import geocode.GeocodeResult
import org.junit.After
import account.AccountKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
@Config(qualifiers = "en-rAU")
class PlaceSearchTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() = AppStart.finish()

    @Test
    fun typedPlaceSuggestsAndSelectsItAndTheCurrentLocationFindsTheNearestPlace() {
        val main = AppStart.startApp(crashes) as ComponentActivity
        val model = ViewModelProvider(main)[LocationSearchViewModel::class.java]
        fun items() = model.state.locationSelectionItems
        fun selected() = items().filterIsInstance<LocationSelection.SelectedLocation>().map { it.awsLocationInfo.displayAddress }.toSet()

        model.onQueryChanged("Sydney")
        AppStart.settleUntil { items().any { it is LocationSelection.LocationSuggestion } }
        val suggestion = items().filterIsInstance<LocationSelection.LocationSuggestion>().first()
        assertEquals("Sydney, New South Wales, Australia", suggestion.suggestion)

        model.onMatchClicked(suggestion)
        AppStart.settleUntil { selected().isNotEmpty() }
        println("Selected: " + selected())
        assertEquals(1, selected().size)

        model.onLocationResult(GeocodeResult.Success("", Location("gps").apply { latitude = -37.81; longitude = 144.96 }))
        AppStart.settleUntil { selected().size == 2 }
        println("Selected: " + selected())
        assertEquals(2, selected().size)

        // Expired credentials shut the client down (AwsLocationRepository2); the next search signs in again.
        val provider = AwsLocationClientProvider(main, AccountKit.component("configRepository"), AccountKit.component("dispatcherProvider"))
        var again: Result<LocationClient>? = null
        CoroutineScope(Dispatchers.Unconfined).launch {
            provider.resolveLocationClient()
            provider.shutdown()
            again = runCatching { provider.resolveLocationClient() }
        }
        AppStart.settleUntil { again != null }
        assertTrue(again.toString(), again!!.isSuccess)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
