/*
 * ShiftsMapper pairs ANY_TIME with ShiftTiming.AnyTime and SPECIFIC with ShiftTiming.Specific.
 */
package app.profile3

/** When the user can work shifts: at any time, or only on specific days. */
enum class ShiftTimeframe {
    ANY_TIME,
    SPECIFIC,
}
