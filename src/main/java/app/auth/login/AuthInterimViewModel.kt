/*
 * Full-screen interim auth screen that reads its config from saved state at construction, so its
 * view state exists from the start. Events from this class and from the options panel are merged
 * into eventFlow. A Dismissed event comes from a new non-null user id or from an explicit
 * dismissScreen call. Analytics calls use the stored config rather than taking one as an argument.
 */
package app.auth.login

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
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

class AuthInterimViewModel(
    private val userRepository: UserRepository,
    private val authenticationAnalyticsHandler: AuthAnalytics,
    private val authOptionsPanelCallbacksImpl: AuthOptionsPanelCallbacks,
    mapper: AuthInterimFactory,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), AuthInterimCallbacks {
    /**
     * checkNotNull throws IllegalStateException during construction if the navigation arguments
     * lack "configKey".
     */
    val config: AuthInterimConfig = checkNotNull(savedStateHandle["configKey"])

    /**
     * Declared before init because the collector launched there emits into it. Kotlin runs
     * initializers in declaration order.
     */
    private val events = MutableSharedFlow<AuthNavigationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val eventFlow = merge(
        events,
        authOptionsPanelCallbacksImpl.events,
    )

    /**
     * Relies on config being initialised above, since property initializers run top to bottom.
     */
    private val state = mutableStateOf(mapper.createScreenModel(callbacks = this, displayMode = config.displayMode))
    init {
        // Dismiss the screen whenever the repository emits a new non-null value.
        viewModelScope.launch {
            userRepository.observeUserId()
                .filterNotNull()
                .distinctUntilChanged()
                .collect {
                    events.tryEmit(AuthNavigationEvent.Dismissed)
                }
        }
        // Runs after the user-id collector has been launched, as the last step of construction.
        authOptionsPanelCallbacksImpl.showScreen(config.fromScreen)
    }

    fun getState(): AuthInterimViewState = state.value

    /**
     * Emits the same event as the user-id path, so the UI cannot tell the two apart.
     */
    fun dismissScreen() {
        events.tryEmit(AuthNavigationEvent.Dismissed)
    }

    override fun onLogInClicked() {
        authOptionsPanelCallbacksImpl.onLogInClicked()
    }

    override fun onCreateAccountClicked() {
        authOptionsPanelCallbacksImpl.onCreateAccountClicked()
    }

    fun signIn() {
        authenticationAnalyticsHandler.trackInterimAuthClose(config.screen, config.displayMode, config.fromScreen)
    }

    fun signUp() {
        authenticationAnalyticsHandler.trackInterimAuthShow(config.screen, config.displayMode, config.fromScreen)
    }
}
