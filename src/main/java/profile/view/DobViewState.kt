package profile.view

import java.time.LocalDate

/**
 * Holds the date-of-birth field; the picked date is passed back through onDobDateChange, and
 * minDate and maxDate are Long bounds.
 */
data class DobViewState(
    val isNew: Boolean,
    val show: Boolean,
    val dob: String,
    val minDate: Long,
    val maxDate: Long,
    val onDobDateChange: (LocalDate?) -> Unit
)
