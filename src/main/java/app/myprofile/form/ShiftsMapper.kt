/*
 * Converts between the profile's ShiftTiming and the SpecificShiftTime grid of seven days by three
 * shifts, with shift indices 0 to 2, in both directions. toShiftAvailability reads the API's
 * per-day sets of shift names and derives the all-days row from them. toShiftTiming goes from the
 * form back to per-day name sets using ShiftSlot's names and ordinals. ShiftSlot's order must
 * therefore match the grid's shift indices.
 */
package app.myprofile.form

import app.profile.ValdaTiaFormData
import app.profile3.ShiftDays
import app.profile3.ShiftSlot
import app.profile3.ShiftTimeframe
import app.profile3.ShiftTiming
import app.shifts.ShiftTypes
import app.shifts.SpecificShiftTime
import app.shifts.Week

/** Turns the profile's shift availability into the day-by-shift grid the profile screens show. */
class ShiftsMapper {
    /** Null when the profile has no shift availability; any time selects every shift of every day. */
    fun toShiftAvailability(shiftTiming: ShiftTiming?): SpecificShiftTime? =
        when (shiftTiming) {
            null -> null
            is ShiftTiming.AnyTime -> SpecificShiftTime(allDays = ShiftTypes(true, true, true), week = Week().withAll())
            is ShiftTiming.Specific -> with(shiftTiming.shiftDays) {
                // For example, morning picked on all seven days and afternoon only on Monday turns
                // on morning in allDays and nothing else. A shift picked on no day stays off.
                SpecificShiftTime(
                    week = Week(
                        monday = monday.toShiftTypes(),
                        tuesday = tuesday.toShiftTypes(),
                        wednesday = wednesday.toShiftTypes(),
                        thursday = thursday.toShiftTypes(),
                        friday = friday.toShiftTypes(),
                        saturday = saturday.toShiftTypes(),
                        sunday = sunday.toShiftTypes(),
                    )
                ).let { time ->
                    // A shift picked on every day also counts as picked for all days.
                    (0..2).fold(time) { acc, shift ->
                        if (acc.week.allDaysMatch(shift)) acc.copy(allDays = acc.allDays.withSelection(true, shift)) else acc
                    }
                }
            }
        }

    /** The form's availability for the profile: any time, the picked shifts of each day, or null when none is picked. */
    fun toShiftTiming(formData: ValdaTiaFormData): ShiftTiming? =
        when {
            // Checked first, so any time wins even when specific shifts are also picked in the
            // form.
            formData.anyTimeShiftSelected -> ShiftTiming.AnyTime(ShiftTimeframe.ANY_TIME)
            formData.specificShiftTime.isNothingSelected() -> null
            else -> with(formData.specificShiftTime) {
                // Each of the seven day indices becomes the set of ShiftSlot names available on
                // it. For example, a day with shifts 0 and 2 gives {MORNING, EVENING}, and a day
                // with none gives an empty set. The sets go to ShiftDays in index order.
                val days = (0..6).map { day ->
                    ShiftSlot.entries.filter { isAvailable(day, it.ordinal) }.map { it.name }.toSet()
                }
                ShiftTiming.Specific(
                    ShiftTimeframe.SPECIFIC,
                    ShiftDays(days[0], days[1], days[2], days[3], days[4], days[5], days[6])
                )
            }
        }

    /**
     * Applies withSelection(true, shift) for shift 0, then 1, then 2 to the given week.
     */
    private fun Week.withAll(): Week = (0..2).fold(this) { week, shift -> week.withSelection(true, shift) }

    // Shift names as the API sends them (MORNING, AFTERNOON, EVENING), in any case.
    private fun Set<String>.toShiftTypes(): ShiftTypes {
        // Uppercased so that lowercase or mixed-case names match. Names other than the three are
        // ignored, and an empty set gives no shifts.
        val names = map { it.uppercase() }
        return ShiftTypes(
            morning = "MORNING" in names,
            afternoon = "AFTERNOON" in names,
            evening = "EVENING" in names,
        )
    }
}
