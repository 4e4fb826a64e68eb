/*
 * Holds a broken-down calendar date-time together with its millisecond timestamp. Dates are
 * ordered by timestamp alone, so dates with equal timestamps compare as zero.
 */
package app.gmtdate

public data class GMTDate(
    val seconds: Int,
    val minutes: Int,
    val hours: Int,
    val dayOfWeek: DayOfWeek,
    val dayOfMonth: Int,
    val dayOfYear: Int,
    val month: Month,
    val year: Int,
    val timestamp: Long,
) : Comparable<GMTDate> {

    override fun compareTo(other: GMTDate): Int = timestamp.compareTo(other.timestamp)

    public companion object {

        private val EPOCH: GMTDate = GMTDate(millis = 0L)
    }
}
