package app.core.text

/** Text clean-up for values read from API responses. */
object TextUtils {
    /** Trims a timestamp and joins its date and time with 'T' ("2024-01-31 10:00:00Z" -> "2024-01-31T10:00:00Z"), as ISO-8601 parsing wants. */
    fun normalize(value: String): String = value.trim().replace(' ', 'T')

    /** Trims a value read from the system, such as a package name. */
    fun sanitize(value: String): String = value.trim()
}
