/*
 * Keeps reminders in memory only, guarding every access with a lock on the map.
 */
package app.reminders

/**
 * The reminders known on this device, by job id. A reminder the server has confirmed (created)
 * carries no pending flag; [reset] forgets them all.
 */
class LocalReminderRepository : ReminderRepository {

    /**
     * LinkedHashMap keeps insertion order. Creating a reminder again for an existing job id
     * replaces the entry but keeps its place.
     */
    private val reminders = LinkedHashMap<String, Reminder>()

    /**
     * Copied under the lock, so callers get a snapshot that later changes do not affect.
     */
    override suspend fun getReminders(): List<Reminder> = synchronized(reminders) { reminders.values.toList() }

    override suspend fun createReminder(jobId: String) {
        synchronized(reminders) { reminders[jobId] = Reminder(jobId, createReminder = false, removeReminder = false) }
    }

    override suspend fun deleteReminder(jobId: String) {
        synchronized(reminders) { reminders.remove(jobId) }
    }

    override fun reset() {
        synchronized(reminders) { reminders.clear() }
    }
}
