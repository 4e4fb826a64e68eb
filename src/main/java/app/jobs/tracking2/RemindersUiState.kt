package app.jobs.tracking2

/** Which of the two my-jobs tabs shows a reminder badge. */
data class RemindersUiState(
    val appliedReminderEnabled: Boolean,
    val savedReminderEnabled: Boolean,
)
