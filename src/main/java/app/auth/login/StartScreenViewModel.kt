/*
 * Reads the required start screen name from saved state and throws at construction if it is
 * absent.
 */
package app.auth.login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class StartScreenViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    val startScreen: String = checkNotNull(savedStateHandle["startScreen"])
}
