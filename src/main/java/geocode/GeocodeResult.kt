/*
 * Outcome of locate(): the address text with its location, or failure.
 */
package geocode

import android.location.Location

sealed class GeocodeResult {
  class Success(val address: String, val location: Location): GeocodeResult()
  data object Failure : GeocodeResult()
}
