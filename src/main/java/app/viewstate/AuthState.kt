/*
 * Sealed authentication UI states; the non-initial ones carry the click callbacks the screen can
 * invoke.
 */
package app.viewstate

sealed class AuthState {
    object Initial : AuthState()
    data class Authenticated(
        val onSkipClicked: () -> Unit,
    ): AuthState()
    data class Unauthenticated(
        val onCreateAccountClicked: () -> Unit,
        val onLogInClicked: () -> Unit,
        val onSkipClicked: () -> Unit,
    ) : AuthState()
}
