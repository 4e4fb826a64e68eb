/*
 * Pairs a display name with a Locale, compared by value.
 */
package app.profile3

import java.util.Locale

data class Name(
    val displayName: String,
    val locale: Locale,
)
