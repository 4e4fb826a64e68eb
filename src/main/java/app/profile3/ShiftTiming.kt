/*
 * Pairs a shift timeframe with either no day detail (AnyTime) or per-day ShiftDays (Specific).
 */
package app.profile3

sealed class ShiftTiming {
    abstract val shiftType: ShiftTimeframe

    data class AnyTime(override val shiftType: ShiftTimeframe): ShiftTiming()

    data class Specific(
        override val shiftType: ShiftTimeframe,
        val shiftDays: ShiftDays
    ): ShiftTiming()
}
