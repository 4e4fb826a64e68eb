/*
 * Bundles what an authentication screen renders and reacts to: a callback per user action, the
 * email and password fields, password-visibility, login-progress and sign-in-mode flags, and one
 * notification message.
 */
package auth.screen

import app.snackbar.TextField

data class AuthViewState(
    val goBack: () -> Unit,
    val onLogin: (context: Any) -> Unit,
    val onCreateAccount: () -> Unit,
    val onToggleShowPassword: () -> Unit,
    val onPrivacyClicked: () -> Unit,
    val onTermsClicked: () -> Unit,
    val onJoraClicked: () -> Unit,
    val onGoogleSignInClicked: () -> Unit,
    val onFacebookSignInClicked: () -> Unit,
    val onResetPasswordClicked: () -> Unit,
    val email: TextField,
    val password: TextField,
    val showPassword: Boolean,
    val loginInProgress: Boolean,
    val isSignIn: Boolean,
    val authMessage: AuthNotificationMessage,

    ) {
    /**
     * Pairs the message text with a flag marking it as an error or not.
     */
    data class AuthNotificationMessage(
        val message: String,
        val isError: Boolean
    )
}
