/*
 * Holds the UTM source and medium read from a referrer query string.
 */
package app.deeplink

data class RefererInfo(
    val source: String,
    val medium: String
)
