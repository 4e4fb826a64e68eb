/*
 * Holds one set of strings for each weekday; ShiftTiming.Specific carries it as per-day shift
 * detail.
 */
package app.profile3

data class ShiftDays(
    val monday: Set<String>,
    val tuesday: Set<String>,
    val wednesday: Set<String>,
    val thursday: Set<String>,
    val friday: Set<String>,
    val saturday: Set<String>,
    val sunday: Set<String>
)
