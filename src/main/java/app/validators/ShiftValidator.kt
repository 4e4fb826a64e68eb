/*
 * Checks the shift availability answer for the profile.
 */
package app.validators

import app.shifts.SpecificShiftTime
import com.dorvodex.android.R

/** Availability is given either as any time or as at least one specific shift. */
object ShiftValidator {
    /**
     * Fails only when any time is off and no specific shift is chosen. With any time selected, the
     * specific shifts are not looked at.
     */
    fun validate(isAnyTimeShiftSelected: Boolean, specificShiftTime: SpecificShiftTime): Int? =
        if (!isAnyTimeShiftSelected && specificShiftTime.isNothingSelected()) R.string.shift_availability_error else null
}
