/*
 * Sheet-hosted interim auth screen whose view state stays null until applyConfig builds it through
 * the factory and tells the options panel which screen the sheet came from. Navigation events from
 * this class and from the options panel reach the UI through the single merged eventFlow. A
 * coroutine started at construction watches the user id and emits Dismissed for each new non-null
 * id. Login and create-account clicks are handed on to the options panel, and signIn and signUp
 * only record analytics from the config they are given.
 */
package app.auth.login

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.tracking.AuthAnalytics
import authoptions.AuthOptionsPanelCallbacks
import auth.screen.AuthInterimViewState
import app.jobs.UserRepository
import app.loginform.AuthInterimCallbacks
import app.navigation.events.AuthNavigationEvent
import auth.login.AuthInterimFactory
import com.dorvodex.android.features.auth.presentation.AuthInterimConfig
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class AuthInterimSheetViewModel(
    private val userRepository: UserRepository,
    private val authenticationAnalyticsHandler: AuthAnalytics,
    private val authOptionsPanelCallbacksImpl: AuthOptionsPanelCallbacks,
    private val mapper: AuthInterimFactory,
) : ViewModel(), AuthInterimCallbacks {

    /**
     * Because of the one-slot buffer with DROP_OLDEST, tryEmit never fails or suspends. With no
     * subscriber the event is lost, and a slow subscriber only keeps the newest unread event.
     */
    private val events = MutableSharedFlow<AuthNavigationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Each collector gets its own subscription to both sources, and their events are interleaved
     * in arrival order.
     */
    val eventFlow = merge(
        events,
        authOptionsPanelCallbacksImpl.events,
    )

    /**
     * Stays null until applyConfig runs, so getState callers must handle null.
     */
    private val state = mutableStateOf<AuthInterimViewState?>(null)
    init {
        // Dismiss the sheet whenever the repository emits a new non-null value.
        viewModelScope.launch {
            // The ids null, 5, 5, null, 5 become 5, 5, 5 after filterNotNull and a single 5 after
            // distinctUntilChanged, so only one Dismissed is emitted. The collection is cancelled
            // with viewModelScope.
            userRepository.observeUserId()
                .filterNotNull()
                .distinctUntilChanged()
                .collect {
                    events.tryEmit(AuthNavigationEvent.Dismissed)
                }
        }
    }

    fun getState(): AuthInterimViewState? = state.value

    override fun onLogInClicked() {
        authOptionsPanelCallbacksImpl.onLogInClicked()
    }

    override fun onCreateAccountClicked() {
        authOptionsPanelCallbacksImpl.onCreateAccountClicked()
    }

    fun signIn(config: AuthInterimConfig) {
        authenticationAnalyticsHandler.trackInterimAuthClose(config.screen, config.displayMode, config.fromScreen)
    }

    fun signUp(config: AuthInterimConfig) {
        authenticationAnalyticsHandler.trackInterimAuthShow(config.screen, config.displayMode, config.fromScreen)
    }

    fun applyConfig(config: AuthInterimConfig) {
        // Passing this as callbacks routes clicks in the built state back to onLogInClicked and
        // onCreateAccountClicked. A repeat call replaces the state and calls showScreen again.
        setState(mapper.createScreenModel(callbacks = this, displayMode = config.displayMode))
        authOptionsPanelCallbacksImpl.showScreen(config.fromScreen)
    }

    fun setState(viewState: AuthInterimViewState) { state.value = viewState }
}
