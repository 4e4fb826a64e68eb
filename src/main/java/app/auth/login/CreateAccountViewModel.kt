/*
 * Drives an account-creation screen. Text input changes a mutable LoginFormData, and the
 * LoginStateReducer turns each change into a new AuthViewState held in Compose state, which the
 * screen reads through currentViewState. One-shot navigation events go out through a shared flow
 * that is merged with the options panel's own events into effects. These include opening a link,
 * closing, the wait-for-auth flag and the request to save credentials. createAccount validates the
 * form first and only then launches a coroutine that collects the sign-up flow, mapping each
 * Resource step to a state change and events.
 */
package app.auth.login

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.LoginFormData
import account.LoginUseCase
import account.LoginValidationResult
import account.LoginValidator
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
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * Members of AuthInterimCallbacks that are not written here are forwarded by Kotlin delegation to
 * authOptionsPanelCallbacksImpl, the same object whose events feed effects.
 */
class CreateAccountViewModel(
    private val loginFormFieldValidator: LoginValidator,
    private val userRepository: UserRepository,
    private val authOptionsPanelCallbacksImpl: AuthOptionsPanelCallbacks,
    private val authViewStateMapper: LoginStateReducer,
    private val createAccountUseCase: LoginUseCase,
    private val analytics: AuthAnalytics,
    private val savedStateHandle: SavedStateHandle,
    private val countryHelper: CountryHelper
) : ViewModel(), AuthInterimCallbacks by authOptionsPanelCallbacksImpl {

    /**
     * Changed in place by the input handlers; the view state is derived from it, so every handler
     * updates both together.
     */
    private var formState = LoginFormData()

    /**
     * Built once from the initial empty form; every later change replaces the whole value through
     * setViewState, so Compose readers see each new state.
     */
    private val viewState = mutableStateOf(
        authViewStateMapper.createRegisterState(this, formState)
    )

    /**
     * The !! makes construction throw unless an AuthInterimConfig is stored under configKey, so
     * whatever opens this screen must supply it.
     */
    private val interimConfig: AuthInterimConfig =
        savedStateHandle.get<AuthInterimConfig>("configKey")!!

    /**
     * DROP_OLDEST lets tryEmit always succeed without suspending; the slots hold the events one
     * result sends back to back (the wait flag, then the save request) until the screen takes them.
     */
    private val effectFlow = MutableSharedFlow<AuthNavigationEvent>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * A shared flow with no replay delivers only to collectors active at emit time, so the screen
     * has to be collecting effects before it triggers actions.
     */
    val effects: Flow<AuthNavigationEvent> = merge(effectFlow, authOptionsPanelCallbacksImpl.events)

    val currentViewState: AuthViewState
        get() = viewState.value

    init {
        // Runs at construction, before any UI callback, passing the panel the screen that opened
        // this flow.
        authOptionsPanelCallbacksImpl.showScreen(interimConfig.fromScreen)
    }

    // region UI Intents (Event Dispatching)

    fun openPrivacyPolicy() {
        // The link depends on the country stored in the repository; the terms link below goes out
        // through the same OpenUri event.
        val url = countryHelper.getPrivacyPolicyUrl(userRepository.getCountry())
        effectFlow.tryEmit(AuthNavigationEvent.OpenUri(Uri.parse(url)))
    }

    fun dismiss() {
        effectFlow.tryEmit(AuthNavigationEvent.Dismissed)
    }

    fun onEmailChanged(email: String) {
        // hasError is true only when the text differs from the stored value: stored "ann", new
        // "anna" gives true; a repeat of "ann" gives false.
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
        // Done through the reducer's toggleLoading on the current state; the form data is left
        // untouched.
        val updatedState = authViewStateMapper.toggleLoading(viewState.value)
        setViewState(updatedState)
    }

    fun onAcceptanceChanged(accepted: Boolean) {
        // Recorded through the Facebook sign-in tracker together with the opening screen, then
        // Cancelled is sent.
        analytics.trackFacebookSignIn(accepted, interimConfig.fromScreen)
        effectFlow.tryEmit(AuthNavigationEvent.Cancelled)
    }

    fun createAccount() {
        // The lambda runs only if validation passes, inside the coroutine that submitForm
        // launches; collect keeps that coroutine alive until the sign-up flow completes.
        submitForm {
            createAccountUseCase.login(formState.email, formState.password)
                .collect {
                    when (it) {
                        is Resource.Loading -> {
                            // The wait flag goes out before the submitting state is set.
                            effectFlow.tryEmit(AuthNavigationEvent.ShouldWaitForAuth(true))
                            val updatedState = authViewStateMapper.withSubmitting(viewState.value)
                            setViewState(updatedState)
                        }

                        is Resource.Success -> {
                            // Success leaves the view state as the Loading step set it; the screen
                            // reacts to the cleared wait flag and to SaveCredentials, which
                            // carries the form values held at this moment.
                            effectFlow.tryEmit(AuthNavigationEvent.ShouldWaitForAuth(false))
                            analytics.trackEmailSignUpSuccess()
                            effectFlow.tryEmit(
                                AuthNavigationEvent.SaveCredentials(
                                    email = formState.email,
                                    password = formState.password
                                )
                            )
                        }

                        is Resource.Error -> {
                            // An error clears the wait flag and passes the throwable to the
                            // reducer to display.
                            effectFlow.tryEmit(AuthNavigationEvent.ShouldWaitForAuth(false))
                            val updatedState = authViewStateMapper.withError(viewState.value, it.throwable)
                            setViewState(updatedState)
                        }
                    }
                }
        }
    }

    fun onConsentChanged(accepted: Boolean) {
        analytics.trackGoogleSignIn(accepted, interimConfig.fromScreen)
        effectFlow.tryEmit(AuthNavigationEvent.Retry)
    }

    fun onFlowClosed() {
        when {
            // The outcome depends on whether the repository reports a logged-in user when the flow
            // closes, not on whether createAccount ran.
            userRepository.isLoggedIn() -> {
                analytics.trackDialogDismissed(AnalyticsOutcome.Completed)
            }

            else -> {
                analytics.trackDialogDismissed(AnalyticsOutcome.Dismissed)
            }
        }
    }

    fun trackScreenView() {
        analytics.trackShowSignUpDialog(interimConfig.fromScreen)
    }

    fun openTermsOfService() {
        val url = countryHelper.getTermOfServiceUrl(userRepository.getCountry())
        effectFlow.tryEmit(AuthNavigationEvent.OpenUri(Uri.parse(url)))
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

    private fun submitForm(onSubmit: suspend () -> Unit) {
        val validationResult = validateForm()
        // The validation result is written to the view state even when it fails, so field errors
        // show; an invalid form launches nothing.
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
