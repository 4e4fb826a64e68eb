/*
 * Decides whether an entered phone number is valid for a region and matches the calling code it
 * was entered with.
 */
package app.validators

import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

/** Checks a phone number against the numbering plan of its region with libphonenumber. */
class PhoneNumberValidator(private val phoneNumberUtil: PhoneNumberUtil) {

    /**
     * @param regionCode The two-letter region code, in either case
     * @param dialingCode The country calling code the number was entered with, digits only or with a +
     */
    fun isValid(regionCode: String, dialingCode: String, number: String): Boolean = try {
        // Upper-casing lets a region code given in either case match libphonenumber's region
        // codes. The region also serves as the default for a number typed without a + prefix.
        val parsed = phoneNumberUtil.parse(number, regionCode.uppercase())
        // The parsed country code must also equal the dialing code's digits: "+61" is filtered to
        // "61".
        phoneNumberUtil.isValidNumberForRegion(parsed, regionCode.uppercase()) &&
            parsed.countryCode.toString() == dialingCode.filter { it.isDigit() }
    } catch (e: NumberParseException) {
        // Unparseable text counts as invalid and is not passed on as an error.
        false
    }
}
