/*
 * Holds the empty view's state: an optional job count plus sign-in status. Construction seeds the
 * status from isLoggedIn, shows the search screen, then launches two viewModelScope coroutines,
 * one loading the count once and one following userIdFlow. Signed-out state carries handlers bound
 * to this object, which forward clicks to the panel callbacks.
 */
package app.landing

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.UserRepository
import app.loginform.AuthInterimCallbacks
import authoptions.AuthOptionsPanelCallbacks
import com.dorvodex.android.ng.domain.Screen
import obronix.JobCountLoader
import kotlinx.coroutines.launch

class ObroNixViewModel(
    private val getFreshJobCountUseCase: JobCountLoader,
    private val authOptionsPanelCallbacksImpl: AuthOptionsPanelCallbacks,
    private val userRepository: UserRepository
) : ViewModel(),
    AuthInterimCallbacks {

    fun getAuthEvents() = authOptionsPanelCallbacksImpl.authEvents()

    /**
     * This must be set before init runs, because initialisers and init blocks run in source order
     * and the launches read it.
     */
    private val uiState: MutableState<ObroNixEmptyViewState> =
        mutableStateOf(createInitialState(userRepository.isLoggedIn()))

    init {
        authOptionsPanelCallbacksImpl.showScreen(Screen.Search)

        // Copies from the state read before loading, so only count is filled in.
        viewModelScope.launch {
            val initialState = getUiState()
            val count = getFreshJobCountUseCase.loadJobCount()
            setUiState(initialState.copy(count = count))
        }

        viewModelScope.launch {
            // Each emitted id rewrites only the auth part and keeps any loaded count.
            userRepository.userIdFlow.collect {
                onUserIdUpdated(it)
            }
        }
    }

    /**
     * Count begins null; for example, false selects Unauthenticated.
     */
    private fun createInitialState(loggedIn: Boolean) =
        ObroNixEmptyViewState(
            null,
            if (loggedIn) {
                AuthState.Authenticated
            } else {
                createUnauthenticatedState()
            }
        )

    fun getUiState() = uiState.value

    private fun onUserIdUpdated(userId: String?) {
        setUiState(
            if (userId != null) {
                getUiState().copy(authState = AuthState.Authenticated)
            } else {
                getUiState().copy(authState = createUnauthenticatedState())
            }
        )
    }

    private fun setUiState(state: ObroNixEmptyViewState) {
        uiState.value = state
    }

    /**
     * The bound references call this instance's overrides, which forward to the panel.
     */
    private fun createUnauthenticatedState() =
        AuthState.Unauthenticated(
            onCreateAccountClicked = ::onCreateAccountClicked,
            onLogInClicked = ::onLogInClicked
        )

    override fun onLogInClicked() {
        authOptionsPanelCallbacksImpl.onLogInClicked()
    }

    override fun onCreateAccountClicked() {
        authOptionsPanelCallbacksImpl.onCreateAccountClicked()
    }
}
