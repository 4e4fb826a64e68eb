/*
 * Turns clicks on the sign-in prompt into analytics calls and navigation events. The host first
 * sets the screen with showScreen and then collects events or authEvents. Each click tracks a
 * dialog for that screen and sends a SignIn or SignUp event through a buffered channel.
 */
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

    /**
     * Buffered, so trySend from a click keeps the event while no collector is waiting, up to the
     * default buffer capacity.
     */
    private val channel = Channel<AuthNavigationEvent>(Channel.BUFFERED)

    /**
     * receiveAsFlow reads from the one channel, so with two collectors each event goes to only one
     * of them.
     */
    val events: Flow<AuthNavigationEvent> = channel.receiveAsFlow()

    /**
     * Reading it before showScreen throws UninitializedPropertyAccessException, which is why every
     * click handler depends on showScreen running first.
     */
    private lateinit var screen: Screen

    /**
     * Returns the same flow as events, not a new one.
     */
    fun authEvents(): Flow<AuthNavigationEvent> = events

    /** Sets the screen the prompt is shown on; must be called before any click. */
    fun showScreen(screen: Screen) {
        this.screen = screen
    }

    override fun onLogInClicked() {
        authAnalytics.trackShowSignInDialog(screen)
        channel.trySend(AuthNavigationEvent.SignIn(screen, false))
    }

    override fun onCreateAccountClicked() {
        authAnalytics.trackShowSignUpDialog(screen)
        channel.trySend(AuthNavigationEvent.SignUp(screen, false))
    }

    /** The sign-in screen holding the panel came into view: its show_dialog event is sent. */
    fun onScreenShown() {
        authAnalytics.trackShowSignInDialog(screen)
    }

    /** The screen holding the panel went away: its close_dialog event is sent. */
    fun onScreenHidden() {
        authAnalytics.trackDialogClosed(AuthAnalytics.AnalyticsOutcome.Dismissed)
    }
}
