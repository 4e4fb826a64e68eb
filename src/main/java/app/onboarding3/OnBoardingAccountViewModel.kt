/*
 * Builds the auth state for the onboarding account page. It reports the page to the auth-options
 * callbacks object, which also backs AuthInterimCallbacks by delegation. It then rebuilds the
 * state whenever the observed user id changes: a logged-in user gets Authenticated with the skip
 * handler, and anyone else gets the mapper's account prompt.
 */
package app.onboarding3

import analytics.OnBoardingAnalyticsHandler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.UserRepository
import app.viewstate.AuthState
import app.loginform.AuthInterimCallbacks
import authoptions.AuthOptionsPanelCallbacks
import com.dorvodex.android.ng.domain.Screen
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import evleren.search.EvleRenSearchViewModelFactory
import uistate.mutableViewState

class OnBoardingAccountViewModel(
    private val userRepository: UserRepository,
    private val authOptionsPanelCallbacksImpl: AuthOptionsPanelCallbacks,
    private val mapper: EvleRenSearchViewModelFactory,
    private val onBoardingAnalyticsHandler: OnBoardingAnalyticsHandler,
) : ViewModel(), AuthInterimCallbacks by authOptionsPanelCallbacksImpl {

    private val state = mutableViewState<AuthState>(AuthState.Initial)
    /**
     * Events are read straight from the delegated callbacks object, so this view model exposes
     * that object's stream rather than its own.
     */
    val authEvents get() = authOptionsPanelCallbacksImpl.events

    val authState get() = state.value

    private fun setState(state: AuthState) {
        this.state.value = state
    }

    init {
        authOptionsPanelCallbacksImpl.showScreen(Screen.OnBoardingAccount)
        viewModelScope.launch {
            // distinctUntilChanged stops repeated ids from rebuilding state; the emitted id is not
            // used, because the state comes from isLoggedIn.
            userRepository.observeUserId()
                .distinctUntilChanged()
                .collect { updateState() }
        }
    }

    fun onSkipClicked() {
        onBoardingAnalyticsHandler.trackAccountSkipped()
    }

    private fun updateState() {
        val state = if (userRepository.isLoggedIn()) {
            AuthState.Authenticated(
                onSkipClicked = this::onSkipClicked,
            )
        } else {
            mapper.createAccountPromptState(this)
        }
        setState(state)
    }
}
