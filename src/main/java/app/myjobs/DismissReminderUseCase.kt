/*
 * Checks that the user is logged in, loads the reminders, then branches on the given tab.
 */
package app.myjobs

import app.jobs.UserRepository
import logging.Logger
import app.reminders.ReminderRepository

class DismissReminderUseCase(
    private val reminderRepository: ReminderRepository,
    private val userRepository: UserRepository
) {
    suspend fun dismissReminder(tab: MyJobsTab) {
        try {
            if (!userRepository.isLoggedIn()) {
                return
            }

            reminderRepository.getReminders()

            when (tab) {
                MyJobsTab.SavedJobs -> {
                }

                MyJobsTab.AppliedJobs -> {
                }
            }
        } catch (e: Exception) {
            // Any exception from the repositories is logged here and not rethrown, so callers
            // never see a failure from this method.
            Logger.log(e, "Failed to dismiss reminder")
        }
    }
}
