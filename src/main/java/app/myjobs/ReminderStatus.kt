package app.myjobs

/** Whether the applied-jobs and saved-jobs tabs show a reminder after a reminder sync. */
data class ReminderStatus(
    val appliedReminderEnabled: Boolean,
    val savedReminderEnabled: Boolean,
)
