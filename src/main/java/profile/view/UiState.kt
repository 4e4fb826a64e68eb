/*
 * Models three screen outcomes: loading, loaded profile data, or an error with retry callback.
 */
package profile.view

import com.dorvodex.android.domain.JoraException

sealed class UiState {
    object LoadingState : UiState()
    data class Success(val data: ProfileViewState) : UiState()
    data class Error(val error: JoraException, val onRetryClick: () -> Unit) : UiState()
}
