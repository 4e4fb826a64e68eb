package job.model

/**
 * A salary is either structured numbers with currency and period, or a preformatted display
 * string.
 */
sealed interface Salary {
    data class Structured(val currency: String, val min: Long, val max: Long, val period: Period) :
        Salary
    @JvmInline value class Formatted(val value: String) : Salary
}
