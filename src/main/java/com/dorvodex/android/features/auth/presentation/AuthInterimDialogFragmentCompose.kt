/*
 * Shows the interim sign-in dialog as a Compose screen whose state comes from a fragment-scoped
 * AuthInterimViewModel. Navigation events from that view model are collected only while the
 * fragment is started. Each event is routed to a custom browser tab, an OAuth activity, an
 * authentication activity, one of the injected social sign-in handlers, or a dismissal. Activity
 * results are read from an activity-scoped view model and passed to the Google handler.
 * newInstance puts the request data into the fragment arguments before the dialog is shown.
 */
package com.dorvodex.android.features.auth.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.jobs.tracking2.ActivityResultViewModel
import app.navigation.events.AuthNavigationEvent
import app.auth.login.AuthInterimViewModel
import home.auth.RequestAuthInterimEvent
import auth.screen.AuthInterimDialogScreen
import app.browser2.BrowserLauncher
import com.dorvodex.android.analytics.behaviour.ScreenViewTracking
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import app.auth.OAuthType
import eventbus.screenNameOf
import app.dorvodex.auth.FacebookSignInHandler
import app.dorvodex.auth.GoogleSignInHandler
import theme.joraTheme

@AndroidEntryPoint
class AuthInterimDialogFragmentCompose : Hilt_AuthInterimDialogFragmentCompose() {
    @Inject
    lateinit var chromeTabManager: BrowserLauncher

    @Inject
    lateinit var googleAuthProvider: GoogleSignInHandler

    @Inject
    lateinit var facebookAuthProvider: FacebookSignInHandler

    /**
     * Fragment-scoped, so it survives configuration changes but is cleared when this dialog is
     * removed for good.
     */
    private val authViewModel by viewModels<AuthInterimViewModel>()
    /**
     * Activity-scoped, so results delivered to the host activity can reach this dialog through the
     * shared instance.
     */
    private val interimViewModel by activityViewModels<ActivityResultViewModel>()

    /**
     * For both SignUp and SignIn, isBrowserAuth picks OAuthActivity with the matching OAuthType.
     * Otherwise it picks AuthenticationActivityCompose with the matching AuthReason. The dialog is
     * then dismissed so it does not stay on top once the next screen opens. Events with no branch
     * are only logged.
     */
    private fun handleUiEvent(event: AuthNavigationEvent) {
        when (event) {
            is AuthNavigationEvent.OpenUri -> {
                chromeTabManager.openInCustomTab(event.uri)
            }
            is AuthNavigationEvent.SignUp -> {
                if (event.isBrowserAuth) {
                    startActivity(OAuthActivity.createIntent(requireContext(), OAuthType.CreateAccount))
                } else {
                    startActivity(AuthenticationActivityCompose.createIntent(requireContext(), event.screen, RequestAuthInterimEvent.AuthReason.SignUp))
                }

                dismiss()
            }
            is AuthNavigationEvent.SignIn -> {
                if (event.isBrowserAuth) {
                    startActivity(OAuthActivity.createIntent(requireContext(), OAuthType.Login))
                } else {
                    startActivity(AuthenticationActivityCompose.createIntent(requireContext(), event.screen, RequestAuthInterimEvent.AuthReason.SignIn))
                }

                dismiss()
            }
            AuthNavigationEvent.Retry -> {
                googleAuthProvider.launchSignIn()
            }
            AuthNavigationEvent.Cancelled -> {
                facebookAuthProvider.launchLogin()
            }
            AuthNavigationEvent.Dismissed -> {
                dismiss()
            }
            else -> Logger.log("Unhandled event in ${screenNameOf()}: $event")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authViewModel.signUp()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            /**
             * Because we are hosting the Compose view in a Fragment, the composition is
             * disposed when the fragment's view lifecycle owner is destroyed.
             */
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            joraTheme {
                AuthInterimDialogScreen(
                    state = authViewModel.getState()
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        authViewModel.signIn()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a launched activity or a browser tab records
        // the screen view again.
        ScreenViewTracking.trackScreenView(javaClass, authViewModel.config.screen, true)
    }

    override fun onStart() {
        super.onStart()

        // Set in onStart because the dialog window exists by then. The width fills the screen and
        // the height wraps the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed. The
        // request code, result code and data are passed on unchanged.
        interimViewModel.activityResultFlow.observe(viewLifecycleOwner) {
            googleAuthProvider.onActivityResult(it.requestCode, it.resultCode, it.data)
        }
        // repeatOnLifecycle cancels collection when the fragment drops below STARTED and restarts
        // it on the next start. Events are therefore handled only while the dialog is visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                authViewModel.eventFlow.collect { event -> handleUiEvent(event) }
            }
        }
    }

    companion object {
        fun newInstance(fromScreen: Screen, reason: RequestAuthInterimEvent.AuthReason): AuthInterimDialogFragmentCompose {
            val eventData = RequestAuthInterimEvent(fromScreen, reason, false)
            val configValue = AuthInterimConfig(eventData)
            val args = Bundle()
            // Data stored in the arguments Bundle is restored with the fragment after recreation,
            // so the config does not depend on in-memory state.
            args.putParcelable("configKey", configValue)

            return AuthInterimDialogFragmentCompose().also {
                it.arguments = args
            }
        }
    }
}
