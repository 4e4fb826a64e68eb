package app.onplatform.view

import androidx.compose.runtime.Composable

object MatchingNoProfileSpacerContent {
    // Shows the no-profile screen with a no-op settings callback.
    @Composable
    fun drawSpacer() {
        // A new NoProfileState is built on every recomposition, since it is not remembered.
        OnPlatformMatchingNoProfileScreen(
            OnPlatformViewState.CreateProfilePrompt(
                onCreateProfileClick = {},
            )
        )
    }
}
