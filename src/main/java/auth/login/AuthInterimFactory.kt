/*
 * Builds the view state for the interim auth screen. The display mode's titleId and messageId
 * become the title and description, and the two click handlers call the given callbacks only when
 * they fire.
 */
package auth.login

import app.loginform.AuthInterimCallbacks
import auth.screen.AuthInterimViewState
import com.dorvodex.android.features.auth.presentation.AuthInterimConfig

class AuthInterimFactory {

    fun createScreenModel(
        callbacks: AuthInterimCallbacks,
        displayMode: AuthInterimConfig.DisplayMode,
    ): AuthInterimViewState =
        AuthInterimViewState(
            title = displayMode.titleId,
            description = displayMode.messageId,
            onCreateAccountClicked = { callbacks.onCreateAccountClicked() },
            onLogInClicked = { callbacks.onLogInClicked() },
        )
}
