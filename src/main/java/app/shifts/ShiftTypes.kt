/*
 * Holds morning, afternoon and evening flags as an immutable parcelable value, indexed 0, 1 and 2.
 */
package app.shifts

import android.os.Parcelable
import androidx.annotation.StringRes
import com.dorvodex.android.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShiftTypes(val morning: Boolean = false, val afternoon: Boolean = false, val evening: Boolean = false) : Parcelable {

    /**
     * Counts all three slots, selected or not, so this is always 3.
     */
    fun getCount() = asList().count()

    /**
     * Any index other than 0 or 1, even a negative or too-large one, means evening, as in
     * getLabelRes and withSelection.
     */
    fun isSelected(index: Int): Boolean = when(index) {
        0 -> morning
        1 -> afternoon
        else -> evening
    }

    @StringRes
    fun getLabelRes(index: Int): Int = when(index) {
        0 -> R.string.profile_shift_morning
        1 -> R.string.profile_shift_afternoon
        else -> R.string.profile_shift_evening
    }

    fun withSelection(selected: Boolean, index: Int): ShiftTypes = when(index) {
        0 -> copy(morning = selected)
        1 -> copy(afternoon = selected)
        else -> copy(evening = selected)
    }

    fun asList() = listOf(morning, afternoon, evening)
}
