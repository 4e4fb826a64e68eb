/*
 * Runs the sign-in flow as one activity whose Compose NavHost switches between a social sign-in
 * page, a sign-up form and a login form. createIntent packs the request under "configKey" and may
 * add a "startScreen" route. Events come from three view models: the auth flow's eventFlow for the
 * whole activity, and the sign-up and login effects while their route is shown. All three reach
 * handleEvent, which navigates, opens links, starts the Google or Facebook handler, saves
 * credentials or finishes. Legacy activity results pass through activityResultViewModel to the
 * Google handler, and isStayedOpen decides whether a dismissal closes the screen.
 */
package com.dorvodex.android.features.auth.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dorvodex.android.ng.domain.Screen
import app.jobs.tracking2.ActivityResultViewModel
import app.navigation.events.AuthNavigationEvent
import app.auth.login.LoginViewModel
import app.auth.login.StartScreenViewModel
import app.auth.login.AuthInterimViewModel
import app.auth.login.CreateAccountViewModel
import app.browser2.BrowserLauncher
import app.dorvodex.auth.FacebookSignInHandler
import app.dorvodex.auth.GoogleSignInHandler
import home.auth.RequestAuthInterimEvent
import home.auth.RequestAuthInterimEvent.AuthReason
import smartlock.SmartLockHelper
import screens.AuthFormScreen
import auth.screen.AuthInterimFullScreen
import theme.AppTheme
import navutils.currentRoute
import keyboard.dismissKeyboard
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Authentication screen hosting the social sign-in, sign-up and login routes
 * in Navigation Compose.
 */
class AuthenticationActivityCompose : BaseAuthenticationActivity() {

    /**
     * Called by other screens to open this activity; it needs no instance.
     */
    companion object {
        /**
         * Builds the intent that opens this screen, starting on the route
         * that matches [authReason] when there is one.
         */
        fun createIntent(
            context: Context,
            source: Screen,
            authReason: AuthReason
        ): Intent {
            // Always marked full screen, whatever the reason or source.
            val authOptions = RequestAuthInterimEvent(
                from = source,
                reason = authReason,
                isFullScreen = true
            )

            val config = AuthInterimConfig(
                requestEvent = authOptions
            )

            val intent = Intent(context, AuthenticationActivityCompose::class.java)
            // The config goes in under "configKey" so a reader of the intent can get the original
            // request back.
            intent.putExtra("configKey", config)

            // Ensure start destination maps to an AuthEntryPoint route when present.
            val startRoute = when (authReason) {
                // For example, AuthReason.SignIn maps to AuthEntryPoint.Login.route, which is
                // stored as "startScreen"; any other reason gives null.
                AuthReason.SocialSignIn -> AuthEntryPoint.SocialSignIn.route
                AuthReason.SignIn -> AuthEntryPoint.Login.route
                AuthReason.SignUp -> AuthEntryPoint.SignUp.route
                else -> null
            }

            // When the reason has no route, no "startScreen" extra is written at all, and a reader
            // must handle its absence.
            if (startRoute != null) {
                intent.putExtra("startScreen", startRoute)
            }

            return intent
        }
    }

    /**
     * These injected fields are lateinit, so reading one before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var chromeTabManager: BrowserLauncher

    @Inject
    lateinit var smartLockInteractor: SmartLockHelper

    @Inject
    lateinit var googleAuthProvider: GoogleSignInHandler

    @Inject
    lateinit var facebookAuthProvider: FacebookSignInHandler

    /**
     * Activity-scoped view models, so every route and every return to a route sees the same
     * instance and state.
     */
    private val navViewModel: StartScreenViewModel by viewModels()

    private val loginViewModel: LoginViewModel by viewModels()

    private val signUpViewModel: CreateAccountViewModel by viewModels()

    private val authFlowViewModel: AuthInterimViewModel by viewModels()

    private val activityResultViewModel: ActivityResultViewModel by viewModels()

    /**
     * Set only by ShouldWaitForAuth and read only on Dismissed; it stays false until a
     * ShouldWaitForAuth event arrives.
     */
    private var isStayedOpen = false

    // Smart Lock credential request; retrieved credentials are used to log in.
    private val authLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
            smartLockInteractor.handleCredentialResult(result) { email, password ->
                loginViewModel.onCredentialsChanged(email, password)
            }
        }

    // Smart Lock credential save; the auth flow finishes whatever the result.
    private val signInLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
            authFlowViewModel.dismissScreen()
        }

    /**
     * Shared sink for every event source in onCreate, so the same event type acts the same no
     * matter which view model sent it.
     */
    private fun handleEvent(
        event: AuthNavigationEvent,
        navController: NavController
    ) {
        when (event) {
            is AuthNavigationEvent.OpenUri -> {
                chromeTabManager.openInCustomTab(event.uri)
            }

            is AuthNavigationEvent.SignUp -> {
                // Switch to the sign-up page within this activity.
                navController.navigate(AuthEntryPoint.SignUp.route) {
                    // Removing the current route with inclusive = true keeps login and sign-up
                    // from piling up on the back stack when the user switches between them.
                    popUpTo(navController.currentRoute()) { inclusive = true }
                }
            }

            is AuthNavigationEvent.SignIn -> {
                // Switch to the login page within this activity.
                navController.navigate(AuthEntryPoint.Login.route) {
                    popUpTo(navController.currentRoute()) { inclusive = true }
                }
            }

            // Retry starts the Google sign-in handler, and Cancelled starts the Facebook login
            // handler.
            AuthNavigationEvent.Retry -> {
                googleAuthProvider.launchSignIn()
            }

            AuthNavigationEvent.Cancelled -> {
                facebookAuthProvider.launchLogin()
            }

            AuthNavigationEvent.Dismissed -> {
                // With isStayedOpen true the dismissal is ignored and the activity stays up.
                if (!isStayedOpen) {
                    finish()
                }
            }

            is AuthNavigationEvent.SaveCredentials -> {
                // The OK result is set before the save starts, so it is already in place whenever
                // the activity later finishes.
                setResult(RESULT_OK)
                // The callback and signInLauncher's result both lead to dismissScreen, so either
                // path sends the flow on to its dismissal.
                smartLockInteractor.saveCredentials(
                    event.email, event.password,
                    this.signInLauncher
                ) {
                    authFlowViewModel.dismissScreen()
                }
            }

            is AuthNavigationEvent.ShouldWaitForAuth -> {
                // The last value received wins; a later event with shouldWait false lets Dismissed
                // finish again.
                isStayedOpen = event.shouldWait
            }
        }
    }

    private fun observeActivityResults() {
        // Observed with the activity as lifecycle owner; each forwarded result is handed to the
        // Google handler.
        activityResultViewModel.activityResultFlow.observe(this) { event ->
            googleAuthProvider.onActivityResult(event.requestCode, event.resultCode, event.data)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The superclass runs first, then the result is pushed into the view model, where
        // observeActivityResults picks it up.
        activityResultViewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val navController = rememberNavController()

            // Handle auth events while the activity is started
            LaunchedEffect(Unit) {
                // The collector runs in lifecycleScope rather than the effect's scope, so it is
                // tied to the activity and not to the composition. repeatOnLifecycle stops it
                // below STARTED and restarts it on return.
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        authFlowViewModel.eventFlow.collect { event ->
                            handleEvent(event, navController)
                        }
                    }
                }
            }

            AppTheme {
                // Navigation host with the three auth routes
                val startRoute = navViewModel.startScreen

                // The start route comes from navViewModel, not from the NavHost, so it must name
                // one of the three composable routes below.
                NavHost(navController = navController, startDestination = startRoute) {
                    // Social
                    composable(AuthEntryPoint.SocialSignIn.route) {
                        // The screen's onCreate callback calls signUp, and its onDestroy callback
                        // calls signIn; going back finishes the whole activity.
                        AuthInterimFullScreen(
                            onCreate = { authFlowViewModel.signUp() },
                            onDestroy = { authFlowViewModel.signIn() },
                            state = authFlowViewModel.getState(),
                            onGoBack = { finish() }
                        )
                    }

                    // Sign up
                    composable(AuthEntryPoint.SignUp.route) {
                        LaunchedEffect(Unit) {
                            // Launched in the effect's scope, so leaving the route cancels this
                            // visit's collector and each effect is handled once.
                            launch {
                                repeatOnLifecycle(Lifecycle.State.STARTED) {
                                    signUpViewModel.effects.collect { event ->
                                        handleEvent(event, navController)
                                    }
                                }
                            }
                        }
                        // Both form routes use AuthFormScreen and differ only in which view model
                        // supplies the state and callbacks.
                        AuthFormScreen(
                            viewState = signUpViewModel.currentViewState,
                            onAuthShow = { signUpViewModel.trackScreenView() },
                            onAuthClose = { signUpViewModel.onFlowClosed() }
                        )
                    }

                    // Log in
                    composable(AuthEntryPoint.Login.route) {
                        // Same per-visit collector pattern as the sign-up route, with a Smart Lock
                        // hint request added.
                        LaunchedEffect(Unit) {
                            launch {
                                repeatOnLifecycle(Lifecycle.State.STARTED) {
                                    loginViewModel.effects.collect { event ->
                                        handleEvent(event, navController)
                                    }
                                }
                            }
                            // launch returns at once, so the hint request runs right after the
                            // collector starts, once each time the login route is entered. Its
                            // result fills the form through authLauncher.
                            smartLockInteractor.requestCredentialHint(authLauncher)
                        }
                        AuthFormScreen(
                            viewState = loginViewModel.currentViewState,
                            onAuthShow = { loginViewModel.trackScreenView() },
                            onAuthClose = { loginViewModel.onFlowClosed() }
                        )
                    }
                }
            }
        }
        // Registered after setContent, once per onCreate.
        observeActivityResults()
    }

    override fun onPause() {
        super.onPause()
        // Runs after the superclass on every pause, whichever route is shown.
        dismissKeyboard()
    }
}
