/*
 * Checks the citizenship field; a blank or whitespace-only code yields the required error.
 */
package app.validators

import com.dorvodex.android.R

/** A citizenship country code is required. */
object CitizenshipValidator {
    fun validate(countryCode: String): Int? =
        if (countryCode.isBlank()) R.string.profile_error_citizenship_required else null
}
