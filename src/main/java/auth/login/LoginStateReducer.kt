/*
 * Produces AuthViewState values for the login and registration forms. The two create methods build
 * a starting state whose callbacks forward to a view model. Each with method returns a copy with
 * one concern changed and never alters the state passed in, so callers must keep and publish the
 * returned value. Error text is resolved through the Context, either by the shared mapper or by
 * errorMessage, which swaps an HTTP 400 for a fixed string. Validation errors sit as resource ids
 * on the email and password fields, apart from the screen-wide authMessage.
 */
package auth.login

import android.content.Context
import account.LoginFormData
import account.LoginValidationResult
import auth.screen.AuthViewState
import app.auth.login.CreateAccountViewModel
import app.auth.login.LoginViewModel
import com.dorvodex.android.R
import app.util2.getErrorMessage
import app.snackbar.TextField
import retrofit2.HttpException

/**
 * Uses the Context only to resolve strings and keeps no state between calls.
 */
class LoginStateReducer(private val context: Context) {

    // A 400 response gets a fixed message; every other error goes through the mapper.
    private fun errorMessage(e: Throwable): String =
        if (e is HttpException && e.code() == 400) {
            // For example, an HttpException with code 400 yields this resource string, while code
            // 401 or any non-HTTP throwable goes to the mapper below.
            context.getString(R.string.error_oops_went_wrong_try_again)
        } else {
            e.getErrorMessage(context)
        }

    // The current error stays unless clearError is set.
    fun withEmail(state: AuthViewState, email: String, clearError: Boolean): AuthViewState =
        state.copy(
            email = state.email.copy(
                state = state.email.state.copy(
                    value = email,
                    errorMessageResId = if (clearError) null else state.email.state.errorMessageResId
                )
            )
        )

    /**
     * Same as withEmail but for the password field: the new value always replaces the old one, and
     * the error id becomes null only when clearError is true.
     */
    fun withPassword(state: AuthViewState, password: String, clearError: Boolean): AuthViewState =
        state.copy(
            password = state.password.copy(
                state = state.password.state.copy(
                    value = password,
                    errorMessageResId = if (clearError) null else state.password.state.errorMessageResId
                )
            )
        )

    /**
     * Always uses the general mapper, so a 400 response gets mapped text here rather than the
     * fixed string that withThrowable gives. It also clears loginInProgress so the form can be
     * used again.
     */
    fun withError(state: AuthViewState, error: Throwable): AuthViewState {
        return state.copy(
            loginInProgress = false,
            authMessage = state.authMessage.copy(
                message = error.getErrorMessage(context),
                isError = true
            )
        )
    }

    /**
     * Only this method sets loginInProgress; withIdle, withError, withThrowable and
     * withFormattedError each clear it.
     */
    fun withSubmitting(state: AuthViewState): AuthViewState =
        state.copy(loginInProgress = true)

    fun withIdle(state: AuthViewState): AuthViewState =
        state.copy(loginInProgress = false)

    /**
     * The authentication-error string is inserted as the format argument of the registration text.
     * Progress is cleared and the message is marked as not an error.
     */
    fun withFormattedError(state: AuthViewState): AuthViewState =
        state.copy(
            loginInProgress = false,
            authMessage = state.authMessage.copy(
                message = context.getString(
                    R.string.registration_you_must_agree_text,
                    context.getString(R.string.login_authentication_error_text)
                ),
                isError = false
            )
        )

    /**
     * Starting state for sign-in: both fields are prefilled from loginFormData with no error, the
     * password is hidden, the message is empty and onCreateAccount does nothing. The argument to
     * onLogin is cast to Boolean, so any other type throws at click time.
     */
    fun createLoginState(viewModel: LoginViewModel, loginFormData: LoginFormData): AuthViewState =
        AuthViewState(
            goBack = { viewModel.dismiss() },
            onLogin = { rememberMe -> viewModel.login(rememberMe as Boolean) },
            onCreateAccount = { },
            onToggleShowPassword = { viewModel.clearError() },
            onPrivacyClicked = { viewModel.openPrivacyPolicy() },
            onTermsClicked = { viewModel.openTermsOfService() },
            onJoraClicked = { viewModel.onCreateAccountClicked() },
            onGoogleSignInClicked = { viewModel.trackCreateAccountClick(false) },
            onFacebookSignInClicked = { viewModel.trackRememberMeChanged(false) },
            onResetPasswordClicked = { viewModel.continueLogin() },
            email = TextField(
                state = TextField.TextFieldState(value = loginFormData.email),
                callbacks = TextField.TextFieldCallbacks(
                    onValueChanged = { viewModel.onEmailChanged(it) }
                )
            ),
            password = TextField(
                state = TextField.TextFieldState(value = loginFormData.password),
                callbacks = TextField.TextFieldCallbacks(
                    onValueChanged = { viewModel.onPasswordChanged(it) }
                )
            ),
            showPassword = false,
            loginInProgress = false,
            isSignIn = true,
            authMessage = AuthViewState.AuthNotificationMessage(message = "", isError = false)
        )

    /**
     * Registration counterpart of createLoginState: isSignIn is false, onLogin and
     * onResetPasswordClicked do nothing, and onCreateAccount calls viewModel.createAccount.
     */
    fun createRegisterState(viewModel: CreateAccountViewModel, loginFormData: LoginFormData): AuthViewState {
        return AuthViewState(
            goBack = { viewModel.dismiss() },
            onLogin = { _ -> },
            onCreateAccount = { viewModel.createAccount() },
            onToggleShowPassword = { viewModel.clearError() },
            onPrivacyClicked = { viewModel.openPrivacyPolicy() },
            onTermsClicked = { viewModel.openTermsOfService() },
            onJoraClicked = { viewModel.onLogInClicked() },
            onGoogleSignInClicked = { viewModel.onConsentChanged(false) },
            onFacebookSignInClicked = { viewModel.onAcceptanceChanged(false) },
            onResetPasswordClicked = { },
            email = TextField(
                state = TextField.TextFieldState(value = loginFormData.email),
                callbacks = TextField.TextFieldCallbacks(
                    onValueChanged = { viewModel.onEmailChanged(it) }
                )
            ),
            password = TextField(
                state = TextField.TextFieldState(value = loginFormData.password),
                callbacks = TextField.TextFieldCallbacks(
                    onValueChanged = { viewModel.onPasswordChanged(it) }
                )
            ),
            showPassword = false,
            loginInProgress = false,
            isSignIn = false,
            authMessage = AuthViewState.AuthNotificationMessage(message = "", isError = false),
        )
    }

    /**
     * Identical to withError except that the text comes from errorMessage, so an HTTP 400 shows
     * the fixed string.
     */
    fun withThrowable(state: AuthViewState, throwable: Throwable): AuthViewState =
        state.copy(
            loginInProgress = false,
            authMessage = state.authMessage.copy(
                message = errorMessage(throwable),
                isError = true
            )
        )


    /**
     * Replaces both field error ids with whatever the validation result holds, so a stale error is
     * dropped when the new result carries none. Field values are left as they are.
     */
    fun withValidation(state: AuthViewState, validationResult: LoginValidationResult): AuthViewState {
        return state.copy(
            email = state.email.copy(
                state = state.email.state.copy(errorMessageResId = validationResult.emailErrorMessage)
            ),
            password = state.password.copy(
                state = state.password.state.copy(errorMessageResId = validationResult.passwordErrorMessage)
            )
        )
    }

    /**
     * Flips showPassword only and leaves loginInProgress untouched: false becomes true, and a
     * second call restores false.
     */
    fun toggleLoading(state: AuthViewState): AuthViewState =
        state.copy(showPassword = !state.showPassword)
}
