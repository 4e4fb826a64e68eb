package profile.view

/**
 * Holds the date-of-birth field; dob is passed back as a String through onDobDateChange, and
 * minDate and maxDate are Long bounds.
 */
data class DobViewState(
    val isNew: Boolean,
    val show: Boolean,
    val dob: String,
    val minDate: Long,
    val maxDate: Long,
    val onDobDateChange: (String) -> Unit
)
