/*
 * Renders sign-in or sign-up from one AuthViewState. Every label, flag and callback is read from
 * that state on each recomposition, and user actions go straight back through its callbacks, so
 * the screen owns no form data. The only local state is two remembered autofill flags, one per
 * field, handed to LoginFormFieldView. isSignIn switches several things together: the title, the
 * submit label and action, the reset link and the switch-form label.
 */
package screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.inapp.trackLifecycle
import app.loginform.LoginFormFieldView
import app.loginform.SignInOptionsView
import app.snackbar.JoraTopAppBar
import app.snackbar.TextWithHyperlinks
import auth.screen.AuthViewState
import com.dorvodex.android.R

/**
 * The e-mail form of the auth screen, for signing in (isSignIn) or creating an account: the two
 * fields, the submit button, the reset link, the social sign-in row and the switch to the other
 * form. onAuthShow runs when the screen is created and onAuthClose when it is destroyed.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AuthFormScreen(
    viewState: AuthViewState,
    onAuthShow: () -> Unit,
    onAuthClose: () -> Unit,
) {
    trackLifecycle(onCreate = onAuthShow, onDestroy = onAuthClose)
    // Remembered so that each field's autofill flag survives recomposition. Each field gets its
    // own flag, passed as the MutableState itself rather than its value.
    val emailAutofilled = remember { mutableStateOf(false) }
    val passwordAutofilled = remember { mutableStateOf(false) }
    // The bar's back action is viewState.goBack. The Scaffold's padding is applied before the
    // scroll and the 16dp after it. This keeps the bar area clear, while the 16dp margin scrolls
    // with the fields.
    Scaffold(
        topBar = {
            JoraTopAppBar(
                titleRes = if (viewState.isSignIn) R.string.shared_label_login else R.string.shared_label_create_account,
                onBackClick = viewState.goBack,
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Uses an email keyboard with a Next action, so the IME can move on to the password
            // field. The test tag lets UI tests find the field.
            LoginFormFieldView(
                modifier = Modifier.padding(bottom = 8.dp),
                labelRes = R.string.auth_form_email,
                fieldState = viewState.email,
                autofillTypes = listOf(AutofillType.EmailAddress),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                isAutofill = emailAutofilled,
                testTag = "authEmail",
            )
            // The password is masked by PasswordVisualTransformation unless showPassword is on.
            // Done is the last IME action in the form.
            LoginFormFieldView(
                modifier = Modifier.padding(bottom = 8.dp),
                labelRes = R.string.auth_form_password,
                fieldState = viewState.password,
                autofillTypes = listOf(AutofillType.Password),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                visualTransformation = if (viewState.showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                isAutofill = passwordAutofilled,
                testTag = "authPassword",
            )
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The checkbox's new value is ignored. onToggleShowPassword flips the flag, and
                // the box redraws from viewState.showPassword once the state changes.
                Checkbox(checked = viewState.showPassword, onCheckedChange = { viewState.onToggleShowPassword() })
                Text(stringResource(R.string.auth_form_show_password), style = MaterialTheme.typography.body2)
            }
            // An empty message hides the text entirely. Otherwise its colour follows isError: the
            // error colour or the normal onSurface colour.
            if (viewState.authMessage.message.isNotEmpty()) {
                Text(
                    text = viewState.authMessage.message,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    color = if (viewState.authMessage.isError) MaterialTheme.colors.error else MaterialTheme.colors.onSurface,
                    style = MaterialTheme.typography.body2,
                )
            }
            // One button serves both forms: sign-in calls onLogin(false) and sign-up calls
            // onCreateAccount. It is disabled while loginInProgress is set, so a second tap cannot
            // start another request.
            Button(
                onClick = { if (viewState.isSignIn) viewState.onLogin(false) else viewState.onCreateAccount() },
                enabled = !viewState.loginInProgress,
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            ) {
                // While a request runs, the spinner replaces the label and keeps the button's
                // place in the column.
                if (viewState.loginInProgress) {
                    CircularProgressIndicator(modifier = Modifier.padding(2.dp), strokeWidth = 2.dp)
                } else {
                    Text(stringResource(if (viewState.isSignIn) R.string.shared_label_login else R.string.shared_label_create_account))
                }
            }
            // The password reset link exists only on the sign-in form.
            if (viewState.isSignIn) {
                TextButton(onClick = viewState.onResetPasswordClicked) {
                    Text(stringResource(R.string.auth_form_forgot_password))
                }
            }
            // Facebook and Google sign-in go through the view state's callbacks on both forms.
            SignInOptionsView(
                modifier = Modifier.padding(vertical = 8.dp),
                labelResId = R.string.auth_form_social_label,
                onFacebookSignInClicked = viewState.onFacebookSignInClicked,
                onGoogleSignInClicked = viewState.onGoogleSignInClicked,
            )
            // onJoraClicked switches forms. Its label names the form the user would move to.
            TextButton(onClick = viewState.onJoraClicked) {
                Text(stringResource(if (viewState.isSignIn) R.string.auth_form_switch_to_sign_up else R.string.auth_form_switch_to_login))
            }
            val privacy = stringResource(R.string.privacy_policy_btn_label)
            val terms = stringResource(R.string.terms_of_service_btn_label)
            // The privacy and terms strings are inserted into the agreement text and reused as the
            // link keys, so each link lands exactly on the words shown.
            TextWithHyperlinks(
                modifier = Modifier.padding(top = 8.dp),
                fullText = stringResource(R.string.auth_form_agreement, privacy, terms),
                privacy to viewState.onPrivacyClicked,
                terms to viewState.onTermsClicked,
            )
        }
    }
}
