package app.myprofile.form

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

    private fun Week.withAll(): Week = (0..2).fold(this) { week, shift -> week.withSelection(true, shift) }

    // Shift names as the API sends them (MORNING, AFTERNOON, EVENING), in any case.
    private fun Set<String>.toShiftTypes(): ShiftTypes {
        val names = map { it.uppercase() }
        return ShiftTypes(
            morning = "MORNING" in names,
            afternoon = "AFTERNOON" in names,
            evening = "EVENING" in names,
        )
    }
}
