/*
 * Holds shift-availability screen state and change callbacks; a non-null errorMsgId is a string
 * resource.
 */
package app.shifts

import androidx.annotation.StringRes

data class ShiftAvailabilityViewState(
    val anytimeSelected: Boolean = false,
    val specificShiftTime: SpecificShiftTime = SpecificShiftTime(),
    val onSpecificTimesUpdated: (SpecificShiftTime) -> Unit,
    val onAnytimeSelected: (Boolean) -> Unit,
    @StringRes
    val errorMsgId: Int? = null,
)
