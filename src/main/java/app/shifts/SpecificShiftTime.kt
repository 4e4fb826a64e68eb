/*
 * Pairs an all-days ShiftTypes with a per-day Week; a shift is available on a day if either one
 * selects it. Each update returns a new copy, and applySelection keeps allDays in step with the
 * week.
 */
package app.shifts

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpecificShiftTime(val allDays: ShiftTypes = ShiftTypes(), val week: Week = Week()) : Parcelable {

    /**
     * Example: with allDays.morning true, isAvailable(day, 0) is true for any day, whatever the
     * week holds.
     */
    fun isAvailable(day: Int, index: Int): Boolean {
        return week.matchesDay(day, index) || allDays.isSelected(index)
    }

    fun isNothingSelected(): Boolean {
        val allDaysList = mutableListOf<Boolean>().apply {
            addAll(allDays.asList())
        }
        // True if any flag is set in allDays or in any day of the week.
        val anyShiftsSelected = allDaysList.contains(true) || week.days.map { it.asList() }.flatten().contains(true)
        return !anyShiftsSelected
    }

    fun applySelection(selected: Boolean, day: Int, index: Int): SpecificShiftTime {
        // Clearing one day's shift also clears it in allDays, as that shift no longer covers every
        // day.
        if(!selected) {
            val updatedDays = copy(allDays = allDays.withSelection(false, index))
            return updatedDays.copy(week = updatedDays.week.withDaySelection(false, day, index))
        }
        var updatedData = copy(week = week.withDaySelection(true, day, index))
        // once every day of the week has this shift, it also counts as selected for all days
        if(updatedData.week.allDaysMatch(index)) {
            updatedData = updatedData.copy(
                allDays = allDays.withSelection(true, index)
            )
        }
        return updatedData
    }

    /**
     * Sets the shift for allDays and passes the same choice to every part of the week.
     */
    fun withAllDays(selected: Boolean, index: Int): SpecificShiftTime {
        return this.copy(
            allDays = allDays.withSelection(selected, index),
            week = week.withSelection(selected, index)
        )
    }
}
