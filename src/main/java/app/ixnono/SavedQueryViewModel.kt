/*
 * Reports whether a saved match request exists, turning each value from observeMatchingJobs into
 * Found or NotFound on a buffered channel.
 */
package app.ixnono

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobmatch.LocalJobMatchesUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SavedQueryViewModel(
    private val evleRenUseCase: LocalJobMatchesUseCase,
) : ViewModel() {
    /**
     * A channel keeps events until they are collected and hands each one to a single collector, so
     * several collectors of eventFlow split the events; trySend drops an event when the buffer is
     * full.
     */
    private val events = Channel<SavedQueryResult>(Channel.BUFFERED)
    val eventFlow: Flow<SavedQueryResult>
        get() = events.receiveAsFlow()

    init {
        viewModelScope.launch {
            evleRenUseCase
                .observeMatchingJobs()
                .collect { jobMatchRequest ->
                    events.trySend(
                        if (jobMatchRequest != null) {
                            SavedQueryResult.Found
                        } else {
                            SavedQueryResult.NotFound
                        },
                    )
                }
        }
    }
}
