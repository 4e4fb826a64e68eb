/*
 * Supplies fixed composable lambdas for the auth view screen: a cancel label for a text button
 * row, an add icon, and two private renderings of the whole screen. Each lambda is a val on a
 * Kotlin object, so it is built once and the same instance is returned on every read. The lambdas
 * delegate to private slot objects. The two screen slots build email and password field states,
 * wire every AuthViewState callback to an empty handler, and pass the result to
 * showAuthViewScreen. Those two slots differ only in a Column wrapper and in the remember and
 * submit flags.
 */
package auth.screen

import com.dorvodex.android.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.snackbar.CharacterCountFieldState

/**
 * Shared composable lambdas used by the auth view screen.
 */

object AuthViewSingletons {

    /**
     * The RowScope arrives as a plain parameter. The with block brings TextButtonSlot into scope,
     * which is required to call its member extension renderTextButton on that row.
     */
    val textButtonContent: @Composable (RowScope) -> Unit = { rowScope ->
        with(TextButtonSlot) { rowScope.renderTextButton() }
    }

    /**
     * Renders IconSlot's add icon with no arguments, for callers that need a parameterless
     * composable slot.
     */
    val iconContent: @Composable () -> Unit = {
        IconSlot.renderIcon()
    }

    /**
     * Renders the full auth screen through TextFieldPreviewSlot, with remember-me and submit both
     * set to true.
     */
    private val textFieldContent: @Composable () -> Unit = {
        TextFieldPreviewSlot.renderContent()
    }

    /**
     * Renders the same screen as textFieldContent but inside a Column, with remember-me and submit
     * both set to false.
     */
    private val scaffoldContent: @Composable () -> Unit = {
        ScaffoldPreviewSlot.renderContent()
    }

    private object TextButtonSlot {
        @Composable
        fun RowScope.renderTextButton() {
            Text(text = stringResource(id = R.string.cancel_button_text))
        }
    }

    private object IconSlot {
        @Composable
        fun renderIcon() {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // give it no label.
            Icon(painter = painterResource(id = R.drawable.ic_add), contentDescription = null)
        }
    }

    private object TextFieldPreviewSlot {
        @Composable
        fun renderContent() {
            // Both field states start with empty text and a null second value. Typed text is
            // routed to onEmailChanged or onPasswordChanged, and both do nothing.
            val emailField = CharacterCountFieldState(
                state = CharacterCountFieldState.TextFieldState("", null),
                callbacks = CharacterCountFieldState.TextFieldCallbacks(
                    onValueChanged = { onEmailChanged(it) }
                )
            )
            val passwordField = CharacterCountFieldState(
                state = CharacterCountFieldState.TextFieldState("", null),
                callbacks = CharacterCountFieldState.TextFieldCallbacks(
                    onValueChanged = { onPasswordChanged(it) }
                )
            )

            // Fixed inputs: not loading, remember-me true, submit enabled, and an error message
            // with the text "Error" flagged as incorrect.
            showAuthViewScreen(
                AuthViewState(
                    onSkipToken = { onRetry() },
                    onRememberMeChanged = { checked -> onRememberChanged(checked) },
                    onForgotTapped = { onForgotPassword() },
                    onSubmitTapped = { onSubmit() },
                    onEmailClear = { onClear() },
                    onForgotDialogShow = { onShow() },
                    onForgotDialogDismiss = { onHide() },
                    onBiometricErrorDismiss = { onSkip() },
                    onLoggerErrorDismiss = { onDismiss() },
                    onLoggerErrorRetry = { onConfirm() },
                    emailField = emailField,
                    passwordField = passwordField,
                    isLoading = false,
                    userRemember = true,
                    isSubmitEnabled = true,
                    errorMessage = AuthViewState.AuthNotificationMessage(message = "Error", isIncorrect = true)
                )
            )
        }

        /**
         * Every handler here has an empty body, so any callback the screen fires returns without
         * effect.
         */
        private fun onRetry() {}
        private fun onRememberChanged(checked: Boolean) {}
        private fun onForgotPassword() {}
        private fun onSubmit() {}
        private fun onClear() {}
        private fun onShow() {}
        private fun onHide() {}
        private fun onSkip() {}
        private fun onDismiss() {}
        private fun onConfirm() {}
        private fun onEmailChanged(it: String) {}
        private fun onPasswordChanged(it: String) {}

    }

    private object ScaffoldPreviewSlot {
        @Composable
        fun renderContent() {
            // The plain Modifier adds no size, padding or alignment. The Column only stacks
            // whatever showAuthViewScreen emits vertically.
            Column(modifier = Modifier) {
                val emailField = CharacterCountFieldState(
                    state = CharacterCountFieldState.TextFieldState("", null),
                    callbacks = CharacterCountFieldState.TextFieldCallbacks(
                        onValueChanged = { onEmailChanged(it) }
                    )
                )
                val passwordField = CharacterCountFieldState(
                    state = CharacterCountFieldState.TextFieldState("", null),
                    callbacks = CharacterCountFieldState.TextFieldCallbacks(
                        onValueChanged = { onPasswordChanged(it) }
                    )
                )
                // Unlike TextFieldPreviewSlot, this state sets userRemember and isSubmitEnabled to
                // false. It pairs the same error message with remember-me unchecked and submit
                // disabled.
                showAuthViewScreen(
                    AuthViewState(
                        onSkipToken = { onRetry() },
                        onRememberMeChanged = { checked -> onRememberChanged(checked) },
                        onForgotTapped = { onForgotPassword() },
                        onSubmitTapped = { onSubmit() },
                        onEmailClear = { onClear() },
                        onForgotDialogShow = { onShow() },
                        onForgotDialogDismiss = { onHide() },
                        onBiometricErrorDismiss = { onSkip() },
                        onLoggerErrorDismiss = { onDismiss() },
                        onLoggerErrorRetry = { onConfirm() },
                        emailField = emailField,
                        passwordField = passwordField,
                        isLoading = false,
                        userRemember = false,
                        isSubmitEnabled = false,
                        errorMessage = AuthViewState.AuthNotificationMessage(message = "Error", isIncorrect = true)
                    )
                )
            }
        }

        /**
         * These handlers are also empty. They are private to this object, so the lambdas here
         * cannot call TextFieldPreviewSlot's copies.
         */
        private fun onRetry() {}
        private fun onRememberChanged(checked: Boolean) {}
        private fun onForgotPassword() {}
        private fun onSubmit() {}
        private fun onClear() {}
        private fun onShow() {}
        private fun onHide() {}
        private fun onSkip() {}
        private fun onDismiss() {}
        private fun onConfirm() {}
        private fun onEmailChanged(it: String) {}
        private fun onPasswordChanged(it: String) {}

    }
}
