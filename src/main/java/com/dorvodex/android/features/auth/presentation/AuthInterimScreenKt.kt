/*
 * Shows the auth interim dialog backed by a Hilt view model and turns the view model's navigation
 * events into actions: a browser tab, an OAuth or auth activity, Google or Facebook sign-in, or
 * dismissal. The composable wires its effects and the Google result launcher before drawing. The
 * private dispatcher then handles each event.
 */
package com.dorvodex.android.features.auth.presentation

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import app.auth.OAuthType
import app.auth.login.AuthInterimSheetViewModel
import app.browser2.BrowserLauncher
import app.dorvodex.auth.FacebookSignInHandler
import app.dorvodex.auth.GoogleSignInHandler
import app.navigation.events.AuthNavigationEvent
import auth.screen.AuthInterimDialogScreen
import logging.Logger
import theme.joraTheme
import effects.observeEffects
import home.auth.RequestAuthInterimEvent

@Composable
fun AuthenticationDialogScreen(
    activity: Activity,
    lifecycle: Lifecycle,
    facebookAuthProvider: FacebookSignInHandler,
    googleAuthProvider: GoogleSignInHandler,
    chromeTabManager : BrowserLauncher,
    authInterimConfig: AuthInterimConfig,
    onDismiss: () -> Unit
) {
    val authInterimSheetViewModel: AuthInterimSheetViewModel = hiltViewModel()
    // The Google sign-in activity's result goes back to the Google handler; the Retry event
    // launches sign-in through this launcher.
    val googleResultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { it -> googleAuthProvider.onSignInResult(it) }

    // Keyed on Unit, so it runs once when the composable enters composition. The config is applied
    // before signUp, and signIn runs with the same config when the composable leaves.
    DisposableEffect(Unit) {
        authInterimSheetViewModel.applyConfig(authInterimConfig)
        authInterimSheetViewModel.signUp(authInterimConfig)

        onDispose {
            authInterimSheetViewModel.signIn(authInterimConfig)
        }
    }
    // Collected against the given lifecycle; every event is cast to AuthNavigationEvent before
    // dispatch.
    observeEffects(lifecycle, authInterimSheetViewModel.eventFlow) { event ->
        dispatchAuthEvent(
        browserLauncher = chromeTabManager,
        activity = activity,
        onDismiss = onDismiss,
        googleAuthProvider = googleAuthProvider,
        launcher = googleResultLauncher,
        facebookAuthProvider = facebookAuthProvider,
        event = event as AuthNavigationEvent
    )
    }
    // With no state yet, nothing is drawn, but the effect and event collection above are already
    // registered.
    val state = authInterimSheetViewModel.getState() ?: return
    joraTheme {
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val dialogPadding = 16.dp
        // Example: on a 360dp screen the dialog is 328dp wide, so the fraction is 328/360, about
        // 0.91.
        val dialogWidth = screenWidth - dialogPadding * 2
        AuthInterimDialogScreen(
            state = state,
            fraction = dialogWidth / screenWidth
        )
    }
}

private fun dispatchAuthEvent(
    browserLauncher: BrowserLauncher,
    activity: Activity,
    onDismiss: () -> Unit,
    googleAuthProvider: GoogleSignInHandler,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    facebookAuthProvider: FacebookSignInHandler,
    event: AuthNavigationEvent,
) {
    when (event) {
        is AuthNavigationEvent.OpenUri -> {
            browserLauncher.openInCustomTab(event.uri)
        }
        is AuthNavigationEvent.SignUp -> {
            // Browser auth opens OAuthActivity with the matching OAuthType. Otherwise the in-app
            // auth screen gets the event's screen and a reason. Both paths then dismiss the
            // dialog, while OpenUri leaves it open.
            if (event.isBrowserAuth) {
                val intent = OAuthActivity.createIntent(activity, OAuthType.CreateAccount)
                activity.startActivity(intent)
            } else {
                val intent = AuthenticationActivityCompose.createIntent(
                    activity,
                    event.screen,
                    RequestAuthInterimEvent.AuthReason.SignUp
                )
                activity.startActivity(intent)
            }
            onDismiss()
        }
        is AuthNavigationEvent.SignIn -> {
            if (event.isBrowserAuth) {
                val intent = OAuthActivity.createIntent(activity, OAuthType.Login)
                activity.startActivity(intent)
            } else {
                val intent = AuthenticationActivityCompose.createIntent(
                    activity,
                    event.screen,
                    RequestAuthInterimEvent.AuthReason.SignIn
                )
                activity.startActivity(intent)
            }
            onDismiss()
        }
        // Retry, Cancelled and Dismissed are matched as objects; any other event is only logged.
        AuthNavigationEvent.Retry -> googleAuthProvider.launchSignIn(launcher)
        AuthNavigationEvent.Cancelled -> facebookAuthProvider.launchLogin()
        AuthNavigationEvent.Dismissed -> onDismiss.invoke()
        else -> Logger.logger.log("Unhandled event in AuthInterimScreen: $event")
    }
}
