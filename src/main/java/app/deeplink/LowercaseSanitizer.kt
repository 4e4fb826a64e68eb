/*
 * Applies the platform's illegal-character sanitizing, then lowercases the result; a null value
 * stays null.
 */
package app.deeplink

import android.net.UrlQuerySanitizer

object LowercaseSanitizer : UrlQuerySanitizer.IllegalCharacterValueSanitizer(0) {

    override fun sanitize(value: String?) = super.sanitize(value)?.lowercase()
}
