/*
 * Models the outcome of a list load; only Success carries items, while Error carries the failure
 * instead.
 */
package app.jobs.state

import com.dorvodex.android.domain.JoraException

sealed class LoadState {
    data class Success(val showSuccess: Boolean, val items: List<Any>) : LoadState()
    data class Error(val type: JoraException) : LoadState()
    data object Loading : LoadState()
    data object Empty : LoadState()
    data object Unauthenticated : LoadState()
}
