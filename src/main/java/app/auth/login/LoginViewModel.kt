/*
 * Drives a sign-in screen that also handles password-reset requests and credentials supplied from
 * outside the form. Field edits change a LoginFormData, and the LoginStateReducer turns each
 * change into a new AuthViewState held in Compose state. One-shot navigation events go out through
 * a shared flow that is merged with the options panel's events. login and continueLogin both go
 * through submitForm, which validates, writes the result to the view state and launches work only
 * when the form is valid; the reset path first passes the result through clearPasswordError.
 * onCredentialsChanged rebuilds the state from new values and, when both are non-empty, signs in
 * with isRememberMe set, which ends in Dismissed rather than SaveCredentials.
 */
package app.auth.login

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.LoginFormData
import account.LoginUseCase2
import account.LoginValidationResult
import account.LoginValidator
import account.PasswordResetUseCase
import app.auth.tracking.AuthAnalytics
import app.auth.tracking.AuthAnalytics.AnalyticsOutcome
import authoptions.AuthOptionsPanelCallbacks
import auth.screen.AuthViewState
import app.jobs.UserRepository
import app.loginform.AuthInterimCallbacks
import app.navigation.events.AuthNavigationEvent
import resource.Resource
import auth.login.LoginStateReducer
import com.dorvodex.android.features.auth.presentation.AuthInterimConfig
import com.dorvodex.android.ng.domain.CountryHelper
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Members of AuthInterimCallbacks that are not written here are forwarded by Kotlin delegation to
 * authOptionsPanelCallbacksImpl, whose events also feed effects.
 */
class LoginViewModel(
    private val loginFormFieldValidator: LoginValidator,
    private val authViewStateMapper: LoginStateReducer,
    private val authOptionsPanelCallbacksImpl: AuthOptionsPanelCallbacks,
    private val userRepository: UserRepository,
    private val savedStateHandle: SavedStateHandle,
    private val loginUserUseCase: LoginUseCase2,
    private val forgotPasswordUseCase: PasswordResetUseCase,
    private val analytics: AuthAnalytics,
    private val countryHelper: CountryHelper,
) : ViewModel(), AuthInterimCallbacks by authOptionsPanelCallbacksImpl {

    private var formState = LoginFormData()

    private val viewState = mutableStateOf(
        authViewStateMapper.createLoginState(this, formState)
    )

    /**
     * The !! makes construction throw unless an AuthInterimConfig is stored under configKey.
     */
    private val interimConfig: AuthInterimConfig =
        savedStateHandle.get<AuthInterimConfig>("configKey")!!
    /**
     * With DROP_OLDEST, tryEmit never suspends or fails; the slots hold the events one result
     * sends back to back (the wait flag, then dismiss or save) until the screen takes them.
     */
    private val effectFlow = MutableSharedFlow<AuthNavigationEvent>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * With no replay, events reach only the collectors active at emit time, so the screen must
     * collect effects before it triggers actions.
     */
    val effects: Flow<AuthNavigationEvent> = merge(effectFlow, authOptionsPanelCallbacksImpl.events)

    val currentViewState: AuthViewState
        get() = viewState.value

    init {
        authOptionsPanelCallbacksImpl.showScreen(interimConfig.fromScreen)
    }

    // region UI Intents (Event Dispatching)

    fun openPrivacyPolicy() {
        val url = countryHelper.getPrivacyPolicyUrl(userRepository.getCountry())
        effectFlow.tryEmit(AuthNavigationEvent.OpenUri(Uri.parse(url)))
    }

    fun dismiss() {
        effectFlow.tryEmit(AuthNavigationEvent.Dismissed)
    }

    fun openTermsOfService() {
        val url = countryHelper.getTermOfServiceUrl(userRepository.getCountry())
        effectFlow.tryEmit(AuthNavigationEvent.OpenUri(Uri.parse(url)))
    }

    fun trackScreenView() {
        analytics.trackShowSignInDialog(interimConfig.fromScreen)
    }

    // Form actions
    fun onEmailChanged(email: String) {
        // hasError is true only when the text differs from the stored value: stored "bo", new
        // "bob" gives true; a repeat of "bo" gives false.
        val hasError = formState.email != email
        formState.email = email
        val updatedState = authViewStateMapper.withEmail(viewState.value, formState.email, hasError)
        setViewState(updatedState)
    }

    fun onPasswordChanged(password: String) {
        val hasError = formState.password != password
        formState.password = password
        val updatedState = authViewStateMapper.withPassword(viewState.value, formState.password, hasError)
        setViewState(updatedState)
    }

    fun clearError() {
        // Done through the reducer's toggleLoading on the current state; the form data is
        // unchanged.
        val updatedState = authViewStateMapper.toggleLoading(viewState.value)
        setViewState(updatedState)
    }

    fun trackRememberMeChanged(accepted: Boolean) {
        // Recorded through the Facebook sign-in tracker with the opening screen, then Cancelled is
        // sent.
        analytics.trackFacebookSignIn(accepted, interimConfig.fromScreen)
        effectFlow.tryEmit(AuthNavigationEvent.Cancelled)
    }

    fun login(isRememberMe: Boolean) {
        // The coroutine that submitForm launches only starts a separate collection with launchIn
        // and then returns, so the sign-in runs as its own job in viewModelScope.
        submitForm(validateFormEarly = false) {
            loginUserUseCase.signIn(formState.email, formState.password)
                .onEach {
                    when (it) {
                        is Resource.Loading -> {
                            // Here the submitting state is set before the wait flag is sent.
                            val loadingState = authViewStateMapper.withSubmitting(viewState.value)
                            setViewState(loadingState)
                            effectFlow.tryEmit(AuthNavigationEvent.ShouldWaitForAuth(true))
                        }
                        is Resource.Success -> {
                            // Success returns the view state to idle through withIdle before any
                            // event goes out.
                            val successState = authViewStateMapper.withIdle(viewState.value)
                            setViewState(successState)
                            analytics.trackEmailSignInSuccess()
                            // The wait is cleared before the dismiss or save event, so the
                            // screen may close.
                            effectFlow.tryEmit(AuthNavigationEvent.ShouldWaitForAuth(false))
                            // true, the value onCredentialsChanged passes, closes the screen;
                            // false asks the screen to save the entered email and password.
                            if (isRememberMe) {
                                effectFlow.tryEmit(AuthNavigationEvent.Dismissed)
                            } else {
                                effectFlow.tryEmit(
                                    AuthNavigationEvent.SaveCredentials(
                                        email = formState.email,
                                        password = formState.password
                                    )
                                )
                            }
                        }
                        is Resource.Error -> {
                            // Errors are shown through withThrowable here, while the reset path
                            // uses withError.
                            effectFlow.tryEmit(AuthNavigationEvent.ShouldWaitForAuth(false))
                            val errorState = authViewStateMapper.withThrowable(viewState.value, it.throwable)
                            setViewState(errorState)
                        }
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    fun trackCreateAccountClick(accepted: Boolean) {
        // Recorded through the Google sign-in tracker with the opening screen, then Retry is sent.
        analytics.trackGoogleSignIn(accepted, interimConfig.fromScreen)
        effectFlow.tryEmit(AuthNavigationEvent.Retry)
    }

    fun continueLogin() {
        // With validateFormEarly true, the result goes through clearPasswordError before the
        // isValid check; only formState.email is sent.
        submitForm(validateFormEarly = true) {
            // collect runs inside the coroutine that submitForm launched, so that coroutine lasts
            // as long as the reset flow.
            forgotPasswordUseCase.requestPasswordReset(formState.email).collect {
                when (it) {
                    is Resource.Loading -> {
                        val updatedState = authViewStateMapper.withSubmitting(viewState.value)
                        setViewState(updatedState)
                    }
                    is Resource.Success -> {
                        // A successful request is tracked as true, and the view state goes through
                        // withFormattedError.
                        analytics.trackForgotPassword(true)
                        val updatedState = authViewStateMapper.withFormattedError(viewState.value)
                        setViewState(updatedState)
                    }
                    is Resource.Error -> {
                        analytics.trackForgotPassword(false)
                        val updatedState = authViewStateMapper.withError(viewState.value, it.throwable)
                        setViewState(updatedState)
                    }
                }
            }

        }
    }

    fun onCredentialsChanged(email: String, password: String) {
        val hasEmail = email.isNotEmpty()
        val hasPassword = password.isNotEmpty()
        formState.email = email
        formState.password = password
        // The state is rebuilt from the form with createLoginState rather than derived from the
        // current state.
        val updatedState = authViewStateMapper.createLoginState(this, formState)
        setViewState(updatedState)
        if (hasEmail && hasPassword) {
            login(isRememberMe = true)
        }
    }

    fun onFlowClosed() {
        // The outcome depends on whether the repository reports a logged-in user when the flow
        // closes.
        if (userRepository.isLoggedIn()) {
            analytics.trackDialogClosed(AnalyticsOutcome.Completed)
        } else {
            analytics.trackDialogClosed(AnalyticsOutcome.Dismissed)
        }
    }

    // endregion

    // region AuthInterimCallbacks Implementation
    fun onScreenShown() {
        authOptionsPanelCallbacksImpl.onScreenShown()
    }

    fun onScreenHidden() {
        authOptionsPanelCallbacksImpl.onScreenHidden()
    }
    // endregion

    // region Private logic for this MVI loop

    private fun validateForm(): LoginValidationResult {
        return loginFormFieldValidator.validate(formState)
    }

    private fun submitForm(
        validateFormEarly: Boolean,
        onSubmit: suspend () -> Unit
    ) {
        // Declared var because the reset path replaces the result.
        var validationResult = validateForm()
        if (validateFormEarly) {
            validationResult = validationResult.clearPasswordError()
        }
        // Written to the view state whether or not the form is valid, so field errors show; an
        // invalid form launches nothing.
        setViewState(authViewStateMapper.withValidation(viewState.value, validationResult))
        if (validationResult.isValid) {
            // Each valid call launches a new coroutine; earlier ones are not cancelled here.
            viewModelScope.launch { onSubmit() }
        }
    }

    private fun setViewState(state: AuthViewState) {
        // This is the single place where the Compose state is written; callers build the next
        // state from viewState.value.
        viewState.value = state
    }

}
