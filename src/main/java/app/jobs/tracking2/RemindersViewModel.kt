/*
 * Holds the saved and applied reminder flags in Compose state, both starting false. loadReminders
 * collects the sync use case and replaces the whole state on each emission, treating missing data
 * as false. selectTab clears one flag locally and then asks for that tab's reminder to be
 * dismissed.
 */
package app.jobs.tracking2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.myjobs.DismissReminderUseCase
import app.myjobs.MyJobsTab
import app.myjobs.ReminderSyncUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RemindersViewModel(
    private val getReminders: ReminderSyncUseCase,
    private val dismissReminders: DismissReminderUseCase
) : ViewModel() {

    private var loadJob: Job? = null
    var uiState: MutableState<RemindersUiState> = mutableStateOf(RemindersUiState(false, false))
        private set

    /** Clears the reminder flag of the given tab and dismisses its reminder. */
    fun selectTab(tab: MyJobsTab) {
        viewModelScope.launch {
            when (tab) {
                // The flag is cleared before the dismiss call, so the UI updates without waiting.
                // A later emission from loadReminders replaces the state again.
                MyJobsTab.SavedJobs -> uiState.value = uiState.value.copy(savedReminderEnabled = false)
                MyJobsTab.AppliedJobs -> uiState.value = uiState.value.copy(appliedReminderEnabled = false)
            }
            dismissReminders.dismissReminder(tab)
        }
    }

    fun loadReminders() {
        // Cancelling the previous collection stops repeated calls from leaving two collectors that
        // both overwrite uiState.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            getReminders
                .invoke()
                .collect { resource ->
                    val reminderStatus = resource.data
                    uiState.value = RemindersUiState(reminderStatus?.appliedReminderEnabled ?: false, reminderStatus?.savedReminderEnabled ?: false)
                }
        }
    }
}
