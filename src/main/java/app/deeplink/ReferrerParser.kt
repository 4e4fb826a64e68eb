/*
 * Parses a URL-encoded referrer query and lowercases utm_source and utm_medium. It returns them
 * only when both are present, and null otherwise.
 */
package app.deeplink

import android.net.UrlQuerySanitizer

fun parseReferrer(referrer: String): RefererInfo? {
    val sanitizer = UrlQuerySanitizer()
    sanitizer.registerParameter("utm_source", LowercaseSanitizer)
    sanitizer.registerParameter("utm_medium", LowercaseSanitizer)
    // Unescaping first lets a fully encoded referrer such as "utm_source%3Da%26utm_medium%3Db" be
    // parsed as separate parameters.
    sanitizer.parseQuery(sanitizer.unescape(referrer))
    return if (sanitizer.parameterSet.containsAll(listOf("utm_source", "utm_medium"))) {
        RefererInfo(
            source = sanitizer.getValue("utm_source"),
            medium = sanitizer.getValue("utm_medium")
        )
    } else {
        null
    }
}
