package job.model

/**
 * A salary is either structured numbers with currency and period, or a preformatted display
 * string.
 */
sealed interface Salary {
    data class Structured(val currency: String, val min: Long, val max: Long, val period: Period) :
        Salary
    @JvmInline value class Formatted(val value: String) : Salary

    companion object {
        /** The display text without markup or surrounding blanks. */
        fun sanitize(text: String): String = text.replace(Regex("<[^>]*>"), "").trim()

        /** A preformatted salary text; null when it is blank. */
        fun parse(text: String): Salary? = text.takeUnless { it.isBlank() }?.let(::Formatted)
    }
}
