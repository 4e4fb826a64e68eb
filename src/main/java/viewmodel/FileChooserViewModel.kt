/*
 * Carries a one-shot setup request from the view model to whichever screen collects it.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Backs the web view screen: [initialize] asks for the page to be set up and loaded, and [events]
 * hands that request to the screen once, even when it starts collecting later.
 */
class FileChooserViewModel : ViewModel() {

    /**
     * CONFLATED keeps only the latest unsent value, so several initialize calls before collection
     * still yield one event, and trySend never waits.
     */
    private val setupRequests = Channel<Unit>(Channel.CONFLATED)

    val events: Flow<Unit> = setupRequests.receiveAsFlow()

    fun initialize() {
        setupRequests.trySend(Unit)
    }
}
