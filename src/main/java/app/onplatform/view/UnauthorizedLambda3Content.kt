package app.onplatform.view

import androidx.compose.runtime.Composable

object UnauthorizedLambda3Content {
    // Shows the unauthorized screen with no-op sign-in and sign-out callbacks.
    @Composable
    fun drawLambda3() {
        // A new UnauthorizedState is built on every recomposition, since it is not remembered.
        OnPlatformMatchingUnauthorizedScreen(
            OnPlatformViewState.SignInPrompt(
                onSignInClicked = {},
                onSignUpClicked = {},
            )
        )
    }
}
