/*
 * Checks the profile address field and returns the first error string resource, or null.
 */
package app.validators

import app.location2.LatLng
import com.dorvodex.android.R

/**
 * The address is required, and typed text only counts once a location was picked for it (a picked
 * suggestion or a known coordinate).
 */
object AddressValidator {

    private fun checkEmpty(address: String): Int? =
        if (address.isBlank()) R.string.profile_error_address_required else null

    /**
     * Either a picked suggestion or a non-null coordinate is enough to pass.
     */
    private fun checkSelected(coordinate: LatLng?, isSelectedLocation: Boolean): Int? =
        if (!isSelectedLocation && coordinate == null) R.string.profile_error_address_select else null

    /**
     * The blank check runs first, so a blank address reports "required" even when a location was
     * picked. Only a non-blank address reaches the selection check.
     */
    fun validate(address: String, coordinate: LatLng?, isSelectedLocation: Boolean): Int? =
        checkEmpty(address) ?: checkSelected(coordinate, isSelectedLocation)
}
