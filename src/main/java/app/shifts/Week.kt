/*
 * Models a seven-day shift selection, with one ShiftTypes per day from Monday to Sunday, and lets
 * callers read or change whether a shift is selected on one day or on all days. Days are addressed
 * by index in Monday-first order, so 0 is Monday and 6 is Sunday. Every when-based lookup sends
 * any index other than 0 to 5 to Sunday. Changes return a new Week through copy rather than
 * altering this one. Parcelling writes the seven days in a fixed order, and CREATOR reads them
 * back in that same order.
 */
package app.shifts

import com.dorvodex.android.R
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Week(
    val monday: ShiftTypes = ShiftTypes(),
    val tuesday: ShiftTypes = ShiftTypes(),
    val wednesday: ShiftTypes = ShiftTypes(),
    val thursday: ShiftTypes = ShiftTypes(),
    val friday: ShiftTypes = ShiftTypes(),
    val saturday: ShiftTypes = ShiftTypes(),
    val sunday: ShiftTypes = ShiftTypes(),
) : Parcelable {
    /**
     * Rebuilt on every access in Monday-first order, so position i lines up with the day indexes
     * used by the lookups below.
     */
    val days: List<ShiftTypes>
        get() = listOf(monday, tuesday, wednesday, thursday, friday, saturday, sunday)

    fun dayCount(): Int = days.size

    /**
     * True only when every day reports the shift as selected; map calls isSelected on all seven
     * days before all checks the results.
     */
    fun allDaysMatch(shift: Int): Boolean = days.map { it.isSelected(shift) }.all { it }

    /**
     * Example: day 2 checks wednesday, while day 7 or -1 falls to the else branch and checks
     * sunday.
     */
    fun matchesDay(day: Int, shift: Int): Boolean = when (day) {
        0 -> monday.isSelected(shift)
        1 -> tuesday.isSelected(shift)
        2 -> wednesday.isSelected(shift)
        3 -> thursday.isSelected(shift)
        4 -> friday.isSelected(shift)
        5 -> saturday.isSelected(shift)
        else -> sunday.isSelected(shift)
    }

    /**
     * Applies the same selection change to all seven days in one copy.
     */
    fun withSelection(selected: Boolean, shift: Int): Week = copy(
        monday = monday.withSelection(selected, shift),
        tuesday = tuesday.withSelection(selected, shift),
        wednesday = wednesday.withSelection(selected, shift),
        thursday = thursday.withSelection(selected, shift),
        friday = friday.withSelection(selected, shift),
        saturday = saturday.withSelection(selected, shift),
        sunday = sunday.withSelection(selected, shift),
    )

    /**
     * Replaces only the chosen day and keeps the other six as they are; an out-of-range index
     * changes Sunday.
     */
    fun withDaySelection(selected: Boolean, day: Int, shift: Int): Week = when (day) {
        0 -> copy(monday = monday.withSelection(selected, shift))
        1 -> copy(tuesday = tuesday.withSelection(selected, shift))
        2 -> copy(wednesday = wednesday.withSelection(selected, shift))
        3 -> copy(thursday = thursday.withSelection(selected, shift))
        4 -> copy(friday = friday.withSelection(selected, shift))
        5 -> copy(saturday = saturday.withSelection(selected, shift))
        else -> copy(sunday = sunday.withSelection(selected, shift))
    }

    /**
     * Returns the Android string resource id for the day's name, using the same index mapping as
     * matchesDay.
     */
    fun dayLabelResId(day: Int): Int = when (day) {
        0 -> R.string.monday
        1 -> R.string.tuesday
        2 -> R.string.wednesday
        3 -> R.string.thursday
        4 -> R.string.friday
        5 -> R.string.saturday
        else -> R.string.sunday
    }

    /**
     * Returns the accessibility hint resource for that day's toggle; indexes outside 0 to 5 get
     * Sunday's hint.
     */
    fun dayHintResId(day: Int): Int = when (day) {
        0 -> R.string.accessibility_toggle_monday_hint
        1 -> R.string.accessibility_toggle_tuesday_hint
        2 -> R.string.accessibility_toggle_wednesday_hint
        3 -> R.string.accessibility_toggle_thursday_hint
        4 -> R.string.accessibility_toggle_friday_hint
        5 -> R.string.accessibility_toggle_saturday_hint
        else -> R.string.accessibility_toggle_sunday_hint
    }

    /**
     * True only for 6, which is 7 - 1; unlike the lookups above, an index such as 9 returns false
     * here even though it resolves to Sunday there.
     */
    fun isLastDay(day: Int): Boolean = day == dayCount() - 1

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel, because the parcel holds the
     * days back to back with no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        monday.writeToParcel(dest, flags)
        tuesday.writeToParcel(dest, flags)
        wednesday.writeToParcel(dest, flags)
        thursday.writeToParcel(dest, flags)
        friday.writeToParcel(dest, flags)
        saturday.writeToParcel(dest, flags)
        sunday.writeToParcel(dest, flags)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how the Android Parcelable
         * mechanism finds the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Week> = object : Parcelable.Creator<Week> {
            // Reads seven ShiftTypes in sequence through the creator that parcelableCreator finds
            // for ShiftTypes; each read advances the parcel to the next day.
            override fun createFromParcel(parcel: Parcel) = Week(
                monday = parcelableCreator<ShiftTypes>().createFromParcel(parcel),
                tuesday = parcelableCreator<ShiftTypes>().createFromParcel(parcel),
                wednesday = parcelableCreator<ShiftTypes>().createFromParcel(parcel),
                thursday = parcelableCreator<ShiftTypes>().createFromParcel(parcel),
                friday = parcelableCreator<ShiftTypes>().createFromParcel(parcel),
                saturday = parcelableCreator<ShiftTypes>().createFromParcel(parcel),
                sunday = parcelableCreator<ShiftTypes>().createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<Week>(size)
        }
    }
}
