/*
 * Checks the phone field as a whole and returns a single error string resource, or null.
 */
package app.validators

import com.dorvodex.android.R

/**
 * Checks country code, dialing code and number together: an empty number is reported as missing,
 * anything else that does not make a valid number as invalid.
 */
object PhoneValidator {

    private fun checkEmpty(number: String): Int? =
        if (number.isBlank()) R.string.profile_error_phone_required else null

    private fun checkValid(validator: PhoneNumberValidator, countryCode: String, dialingCode: String, number: String): Int? =
        if (countryCode.isBlank() || dialingCode.isBlank() || !validator.isValid(countryCode, dialingCode, number)) {
            R.string.profile_error_phone_invalid
        } else null

    /**
     * The blank check runs first, so a blank number always reports "required". Only a non-blank
     * number goes on to the code and validity checks.
     */
    fun validate(validator: PhoneNumberValidator, countryCode: String, dialingCode: String, number: String): Int? =
        checkEmpty(number) ?: checkValid(validator, countryCode, dialingCode, number)
}
