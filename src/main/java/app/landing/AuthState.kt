/*
 * Signed-in or signed-out status; the signed-out case carries both button handlers.
 */
package app.landing

sealed class AuthState {
    data object Authenticated : AuthState()
    data class Unauthenticated(
        val onCreateAccountClicked: () -> Unit,
        val onLogInClicked: () -> Unit
    ) : AuthState()
}
