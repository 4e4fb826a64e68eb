/*
 * Runs an authorization flow in a Compose screen. On first composition it takes the "code" query
 * parameter from the launching intent's data and passes it to the view model, or, if there is
 * none, asks the view model for an authorization URL. The view model replies through eventFlow:
 * OpenUrl opens a custom tab through the injected launcher, ShowCallOut shows a snackbar and
 * Finish closes the activity. While viewModel.isLoading is true, the top bar is hidden and a
 * loading screen replaces the launcher image. Redirects that arrive while the activity is alive
 * come through onNewIntent.
 */
package com.dorvodex.android.features.auth.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.browser2.BrowserLauncher
import com.dorvodex.android.R
import app.snackbar.CustomSnackBarHost
import app.snackbar.JoraTopAppBar
import effects.observeEffects
import javax.inject.Inject
import kotlinx.coroutines.launch
import Oe.LoadingScreen
import app.auth.OAuthComposables
import app.auth.OAuthData
import app.auth.OAuthType
import theme.appTheme
import app.auth.login.AuthNavEvent
import app.auth.login.OAuthViewModel

class OAuthActivity : BaseOAuthActivity() {
    /**
     * The viewModels delegate scopes this view model to the activity, so onCreate, onNewIntent and
     * onResume all use the same instance.
     */
    private val viewModel by viewModels<OAuthViewModel>()
    @Inject
    lateinit var chromeTabManager: BrowserLauncher
    companion object {
        /**
         * Wraps the prompt in OAuthData under the key "oauthData", and any reader must use that
         * same key.
         */
        fun createIntent(context: Context, prompt: OAuthType): Intent {
            return Intent(context, OAuthActivity::class.java).apply {
                putExtra("oauthData", OAuthData(prompt))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            appTheme {
                val scaffoldState = rememberScaffoldState()
                // collectAsState recomposes on every viewState emission; a null state leaves the
                // snackbar host empty.
                val state = viewModel.viewState.collectAsState().value
                val scope = rememberCoroutineScope()

                Scaffold(
                    scaffoldState = scaffoldState,
                    topBar = {
                        if (!viewModel.isLoading) {
                            JoraTopAppBar(
                                onBackClick = { finish() },
                                navigationIconRes = 2131231060,
                                actions = OAuthComposables.topBarContent
                            )
                        }
                    },

                    snackbarHost = {
                        state?.let { event ->
                            CustomSnackBarHost(it, type = event.type)
                        }
                    },
                ) { paddingValues ->
                    Surface(modifier = Modifier.padding(paddingValues)) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            if(viewModel.isLoading)
                            LoadingScreen()
                            else
                                Image(painter =
                                painterResource(id = R.drawable.ic_launcher_foreground),
                                    contentDescription = null)
                        }

                        // Use the redirect code if the activity was opened with one, otherwise start authorization
                        LaunchedEffect(key1 = Unit) {
                            val uri = intent.data
                            uri?.getQueryParameter("code")?.let { code ->
                                viewModel.onAuthCodeReceived(code)
                            } ?: run {
                                viewModel.requestAuthorizeUrl()
                            }
                        }

                        // Event handling is bound to the activity lifecycle, so events are handled
                        // only while observeEffects lets them through.
                        observeEffects(lifecycle, viewModel.eventFlow) { event ->
                            when (event) {
                                is AuthNavEvent.Finish -> {
                                    finish()
                                }

                                is AuthNavEvent.OpenUrl -> {
                                    // The blacklist is updated before the open call, so this
                                    // launch already uses the event's list.
                                    chromeTabManager.updateBlackList(event.blackListedBrowsers)
                                    chromeTabManager.openInCustomTabFromString(event.url)
                                }

                                is AuthNavEvent.ShowCallOut -> {
                                    scope.launch {
                                        // The args fill the resource's format placeholders in list
                                        // order.
                                        val message = getString(event.resId, *event.args.toTypedArray())
                                        // showSnackbar suspends, so it runs in the composition
                                        // scope, and Indefinite keeps the message shown until it
                                        // is dismissed.
                                        scaffoldState.snackbarHostState.showSnackbar(
                                            message = message,
                                            duration = SnackbarDuration.Indefinite
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent is not called here, so the intent property still holds the launch intent. A
        // new intent without a code does nothing and does not start a new authorization request.
        intent.data?.getQueryParameter("code")?.let {
            viewModel.onAuthCodeReceived(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including when the user comes back from the custom tab.
        viewModel.enableRetry()
    }

}
