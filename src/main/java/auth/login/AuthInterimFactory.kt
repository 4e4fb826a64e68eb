package auth.login

import app.loginform.AuthInterimCallbacks
import auth.screen.AuthInterimViewState
import com.dorvodex.android.features.auth.presentation.AuthInterimConfig

class AuthInterimFactory {

    /**
     * Maps the display mode's title and message ids into the view state and routes both buttons
     * back to the caller's callbacks.
     */
    fun createScreenModel(
        callbacks: AuthInterimCallbacks,
        displayMode: AuthInterimConfig.DisplayMode,
    ): AuthInterimViewState =
        AuthInterimViewState(
            titleId = displayMode.titleId,
            messageId = displayMode.messageId,
            onSignUpClicked = { callbacks.onCreateAccountClicked() },
            onSignInClicked = { callbacks.onLogInClicked() },
        )
}
