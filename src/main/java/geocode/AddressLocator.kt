/*
 * Finds the device's position and turns it into a short place name. locate() first asks the fused
 * provider for its last known fix and accepts it only if it is at most ten minutes old; otherwise
 * it waits for one fresh update. The chosen location is reverse-geocoded to its locality and admin
 * area joined by a space, and any exception along the way becomes GeocodeResult.Failure. The fused
 * client is created lazily and shared by both location paths.
 */
package geocode

import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.SystemClock
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.time.Duration
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

class AddressLocator(
  private val context: Context,
  skipPlayServicesCheck: Boolean
) {
  /**
   * Lazy, so constructing the locator (including the Play Services check in init) does not build
   * the client until locate() first needs it.
   */
  private val client = lazy { createClient(context) }

  private val fusedLocationProviderClient get() = client.value

  init {
    if (!skipPlayServicesCheck) {
      checkPlayServices()
    }
  }

  private fun checkPlayServices() {
    val googleApiAvailability = GoogleApiAvailability.getInstance()
    val status = googleApiAvailability.isGooglePlayServicesAvailable(context)

    if (status != ConnectionResult.SUCCESS) {
      // The cast requires the context to be an Activity whenever Play Services is not available.
      googleApiAvailability.makeGooglePlayServicesAvailable(context as Activity)
    }
  }

  /**
   * Never fails: a null, stale or failed last location resumes with EMPTY_LOCATION, which locate()
   * filters out so it falls through to live updates.
   */
  private suspend fun requestCurrentLocation(
    client: FusedLocationProviderClient
  ): Location = suspendCoroutine { continuation ->
    client.lastLocation
      .addOnSuccessListener {
        if (it != null && isRecent(it)) {
          continuation.resume(it)
        } else {
          continuation.resume(EMPTY_LOCATION)
        }
      }
      .addOnFailureListener {
        continuation.resume(EMPTY_LOCATION)
      }
  }

  @Suppress("DEPRECATION")
  private suspend fun reverseGeocode(
    location: Location
  ): String = suspendCoroutine { continuation ->
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      Geocoder(context).getFromLocation(
        location.latitude,
        location.longitude,
        1,
        object : Geocoder.GeocodeListener {
          override fun onGeocode(addresses: MutableList<Address>) {
            // Errors are passed to the continuation, so locate()'s catch sees them.
            if (addresses.isEmpty()) {
              continuation.resumeWithException(ReverseGeocodeException(location))
              return
            }

            // runCatching turns a SuburbParseException from buildAddressLine into a failed resume
            // instead of letting it escape the callback.
            continuation.resumeWith(runCatching { buildAddressLine(addresses.first()) })
          }

          override fun onError(errorMessage: String?) {
            continuation.resumeWithException(ReverseGeocodeException(location))
          }
        }
      )
    } else {
      val addresses = Geocoder(context)
        .getFromLocation(location.latitude, location.longitude, 1)

      if (addresses.isNullOrEmpty()) throw ReverseGeocodeException(location)

      continuation.resume(buildAddressLine(addresses.first()))
    }
  }

  private suspend fun requestLocationUpdates(
    client: FusedLocationProviderClient
  ): Location = callbackFlow {
    // Requests a single balanced-accuracy update, with maxWaitTime at 10,100 ms, just over the
    // 10,000 ms interval.
    val request = LocationRequest.create().apply {
      priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
      interval = UPDATE_INTERVAL_MILLIS
      numUpdates = 1
      maxWaitTime = MAX_UPDATE_DELAY_MILLIS
    }

    val callback = object : LocationCallback() {
      override fun onLocationAvailability(
        availability: LocationAvailability
      ) {
        if (!availability.isLocationAvailable) {
          // Closing with an exception makes first() throw, and locate() turns that into Failure.
          close(NoLocationException())
        }
      }

      override fun onLocationResult(
        result: LocationResult
      ) {
        result.lastLocation?.let { trySend(it) }
      }
    }

    client.requestLocationUpdates(request, callback, null)

    // Runs when first() cancels the flow after one element or when the flow is closed, so the
    // callback is unregistered in both cases.
    awaitClose { client.removeLocationUpdates(callback) }
  }.first()

  private fun buildAddressLine(address: Address): String {
    val addressComponents = listOfNotNull(
      address.locality, address.adminArea
    )

    // For example, locality "A" with adminArea "B" gives "A B"; a null locality gives just "B".
    if (addressComponents.isEmpty()) throw SuburbParseException(address)

    return addressComponents.joinToString(" ")
  }

  /**
   * Compares against the sentinel object and also checks its provider name.
   */
  private fun isValidLocation(
    location: Location
  ): Boolean = location != EMPTY_LOCATION && location.provider != "EMPTY_LOCATION_PROVIDER"

  private fun isRecent(location: Location): Boolean {
    // Both values come from the elapsed-realtime clock, so wall-clock changes do not matter; a fix
    // 11 minutes old exceeds the 600,000,000,000 ns limit.
    val elapsedNanos = SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos
    return elapsedNanos <= MAX_LOCATION_AGE_NANOS
  }

  suspend fun locate(): GeocodeResult = try {
    val currentLocation = requestCurrentLocation(
      client = fusedLocationProviderClient
    ).takeIf { isValidLocation(it) }

    val location = currentLocation ?: requestLocationUpdates(
      client = fusedLocationProviderClient
    )

    val address = reverseGeocode(location)

    GeocodeResult.Success(address, location)
  } catch (e: Exception) {
    GeocodeResult.Failure
  }

  private class ReverseGeocodeException(
    location: Location
  ) : RuntimeException(
    "Unable to reverse-geocoding: " +
      "${location.latitude}, ${location.longitude}"
  )

  private class SuburbParseException(
    address: Address
  ) : RuntimeException(
    "Unable to parse suburb: " +
      "${address.latitude}, ${address.longitude}"
  )

  private class NoLocationException : RuntimeException(
    "No parsable location retrieved"
  )

  companion object {
    private val MAX_LOCATION_AGE_NANOS = Duration.ofMinutes(10).toNanos()
    private val UPDATE_INTERVAL_MILLIS = Duration.ofSeconds(10).toMillis()
    private val MAX_UPDATE_DELAY_MILLIS = UPDATE_INTERVAL_MILLIS + 100

    // Sentinel used when no usable last known location is available
    private val EMPTY_LOCATION = Location("EMPTY_LOCATION_PROVIDER")

    private fun createClient(
      context: Context
    ): FusedLocationProviderClient = LocationServices
      .getFusedLocationProviderClient(context)
  }
}
