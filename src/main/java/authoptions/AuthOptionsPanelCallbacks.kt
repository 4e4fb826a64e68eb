package authoptions

import app.auth.tracking.AuthAnalytics
import app.loginform.AuthInterimCallbacks
import app.navigation.events.AuthNavigationEvent
import com.dorvodex.android.ng.domain.Screen
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The sign-in prompt's buttons: each click is tracked for the screen showing the prompt and turns
 * into an auth navigation event for that screen to start.
 */
class AuthOptionsPanelCallbacks(private val authAnalytics: AuthAnalytics) : AuthInterimCallbacks {

    private val events = Channel<AuthNavigationEvent>(Channel.BUFFERED)

    private lateinit var screen: Screen

    fun authEvents(): Flow<AuthNavigationEvent> = events.receiveAsFlow()

    /** Sets the screen the prompt is shown on; must be called before any click. */
    fun showScreen(screen: Screen) {
        this.screen = screen
    }

    override fun onLogInClicked() {
        authAnalytics.trackShowSignInDialog(screen)
        events.trySend(AuthNavigationEvent.SignIn(screen, false))
    }

    override fun onCreateAccountClicked() {
        authAnalytics.trackShowSignUpDialog(screen)
        events.trySend(AuthNavigationEvent.SignUp(screen, false))
    }
}
