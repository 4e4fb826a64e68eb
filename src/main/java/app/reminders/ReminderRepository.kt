/*
 * Implementations return reminders, record a job id to create or delete, and forget everything on
 * reset.
 */
package app.reminders

/** Reminders about saved and applied jobs that the app keeps in sync with the server. */
interface ReminderRepository {
    /** Reminders for the user's jobs, each flagged with what has to change on the server. */
    suspend fun getReminders(): List<Reminder>

    suspend fun createReminder(jobId: String)

    suspend fun deleteReminder(jobId: String)

    /** Forgets the reminders known so far, e.g. when the user or the site changes. */
    fun reset()
}

/**
 * The two flags say which change is pending on the server for the job. When both are false,
 * nothing is pending.
 */
data class Reminder(
    val jobId: String,
    val createReminder: Boolean,
    val removeReminder: Boolean,
)
