/*
 * For a logged-in user, loads all reminders and deletes those flagged removeReminder. It then
 * creates those flagged createReminder, running up to four calls at once in each batch. It emits
 * one Success whose ReminderStatus is built from the counts of calls that succeeded.
 */
package app.myjobs

import app.jobs.UserRepository
import resource.Resource
import app.reminders.ReminderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.count
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class ReminderSyncUseCase(
    private val reminderRepository: ReminderRepository,
    private val userRepository: UserRepository,
){

    suspend operator fun invoke(): Flow<Resource<ReminderStatus>> = channelFlow {
        if (!userRepository.isLoggedIn())
            // When logged out, the flow completes without emitting anything.
            return@channelFlow

        try {

        val reminders = reminderRepository.getReminders()

        val deleteRequests = reminders.filter { it.removeReminder }.map { reminder ->
            suspend {
                reminderRepository.deleteReminder(reminder.jobId)
                reminder.jobId
            }
        }

        // A failed call emits null, which filterNotNull drops, so count tallies only successes and
        // one failure does not stop the batch. Because count waits for every delete, creates start
        // only afterwards.
        val deleteResults = flowOf(*deleteRequests.toTypedArray())
            .flatMapMerge(concurrency = 4){ request ->
                flow<String?>{
                    emit(request())
                }.catch {
                    emit(null)
                }
            }.filterNotNull().count()

        val createRequests = reminders.filter { it.createReminder }.map { reminder ->
            suspend {
                reminderRepository.createReminder(reminder.jobId)
                reminder.jobId
            }
        }

        val createResults = flowOf(*createRequests.toTypedArray())
            .flatMapMerge(concurrency = 4){ request ->
                flow<String?> { emit(request()) }.catch { emit(null) }
            }.filterNotNull().count()

            // The first flag needs a success in both batches, the second in either. For example, 2
            // deletes and 0 creates succeeding gives false and true.
            send(Resource.Success(
                ReminderStatus(
                    deleteResults > 0 && createResults > 0,
                    deleteResults > 0 || createResults > 0
                )
            ))

        } catch (ex: Exception) {
            // This is reached by failures outside the per-call catch, such as getReminders
            // throwing.
            send(Resource.Error(ex))
        }
    }
}
