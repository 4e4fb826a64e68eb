/*
 * Routes the app from its launch screen to the next screen. It installs the splash screen and
 * draws either a centred image or an error screen from the view model's uiState. It collects
 * one-off RouterEffect events from the view model and either opens NavigationActivity and
 * finishes, or shows a consent or country dialog. Branch sessions start in onStart and restart in
 * onNewIntent, each with a listener bound to the same view model. onResume then tells the view
 * model whether the current intent carries a link or message id.
 */
package com.dorvodex.android.features.splash.presentation

import Oe.ErrorScreen
import theme.joraTheme
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.core.net.toUri
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvodex.android.R
import com.dorvodex.android.features.countryselector.presentation.CountryConfirmationDialog
import com.dorvodex.android.features.privacy.gdpr.presentation.GdprFragment
import com.dorvodex.android.features.privacy.pdpa.presentation.PdpaFragment
import com.dorvodex.android.presentation.activities.NavigationActivity
import app.navigation2.BranchDeepLinkListener
import io.branch.referral.Branch
import kotlinx.coroutines.launch

/**
 * A router which decides which screen to show (Onboarding or Home)
 * All logic should be implemented on the [SplashViewModel]
 */
class RouterActivity : RouterActivityBase() {

  /**
   * The same instance is passed to each BranchDeepLinkListener and read for effects and UI state,
   * so link results and routing share one state holder.
   */
  private val viewModel: SplashViewModel by viewModels()
  private var countryDialog: CountryConfirmationDialog? = null
  private var fragment: DialogFragment? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // This is called before super.onCreate, as the splash screen API requires.
    installSplashScreen()
    super.onCreate(savedInstanceState)
    lifecycleScope.launch {
      // Collection runs from CREATED until destroy, so effects are still handled while the
      // activity is stopped, for example behind a dialog.
      repeatOnLifecycle(Lifecycle.State.CREATED) {
        viewModel.eventChannel.collect { handleEffect(it) }
      }
    }
    setContent {
      joraTheme {
        Surface(color = MaterialTheme.colors.background) {
          when (val state = viewModel.uiState) {
            SplashUiState.Idle -> {
              Column(
                  modifier = Modifier.fillMaxSize(),
                  verticalArrangement = Arrangement.Center,
                  horizontalAlignment = Alignment.CenterHorizontally
              ) {
                Image(
                    painter = painterResource(R.drawable.ic_circle_smile),
                    contentDescription = null
                )
              }
            }

            is SplashUiState.Error -> {
              ErrorScreen(state.errorState)
            }
          }
        }
      }
    }
  }

  override fun onDestroy() {
    // dismissAllowingStateLoss is used because state may already be saved here, and a plain
    // dismiss could then throw.
    countryDialog?.dismissAllowingStateLoss()
    countryDialog = null
    fragment?.dismissAllowingStateLoss()
    fragment = null
    super.onDestroy()
  }

  override fun onStart() {
    super.onStart()
    // Automatically pick the latest Intent: onNewIntent, or the current intent
    Branch.sessionBuilder(this)
        .withCallback(BranchDeepLinkListener(viewModel))
        .withData(intent?.data)
        .init()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // This replaces the stored intent so that onResume and RelayIntent see the newest intent, not
    // the one that first launched the activity.
    this.intent = intent
    // reInit is used here rather than init because a session was already started in onStart.
    Branch.sessionBuilder(this)
        .withCallback(BranchDeepLinkListener(viewModel))
        .withData(intent.data)
        .reInit()
  }

  override fun onResume() {
    super.onResume()
    // This runs after onNewIntent as well, so the flag always reflects the latest intent.
    viewModel.setBranchLinkReady(hasDeepLink(intent))
  }

  private fun hasDeepLink(intent: Intent): Boolean {
    // A push intent with only a google.message_id extra and no url still counts as a deep link
    // here.
    return intent.getDeepLink() != null || intent.getMessageId() != null
  }

  private fun Intent.getMessageId(): String? {
    return extras?.getString("google.message_id")
  }

  /**
   * The intent data wins; otherwise a "url" string extra is parsed, so an intent with neither
   * yields null.
   */
  private fun Intent.getDeepLink(): Uri? = data ?: extras?.getString("url")?.toUri()

  private fun handleEffect(routerEffect: RouterEffect) {
    when (routerEffect) {
      RouterEffect.ShowOnBoarding -> {
        // finish() removes the router from the back stack, so Back does not return to the splash
        // screen.
        NavigationActivity.launch(this)
        finish()
      }

      RouterEffect.ProceedToHome -> {
        val intent = Intent(this, NavigationActivity::class.java)
        startActivity(intent)
        finish()
      }

      is RouterEffect.ShowCountryChangeDialog -> {
        // Any open country dialog is closed first, so repeated effects never stack two dialogs.
        countryDialog?.dismissAllowingStateLoss()
        countryDialog = CountryConfirmationDialog.show(
            this,
            routerEffect.selectedCountry,
            routerEffect.detectedCountry
        )
      }

      RouterEffect.ShowGdpr -> {
        // The reference is kept only so onDestroy can dismiss the dialog.
        fragment = GdprFragment.show(this)
      }

      RouterEffect.ShowPdpa -> {
        fragment = PdpaFragment.getInstance(this)
      }

      is RouterEffect.ResolveBranchUri -> {
        val intent = Intent(this, NavigationActivity::class.java).apply {
          // The link is sent under "url", the same extra key that getDeepLink reads.
          putExtra("url", routerEffect.uri.toString())
        }
        startActivity(intent)
        finish()
      }

      RouterEffect.RelayIntent -> {
        // setClass retargets the current intent, keeping its data and extras for
        // NavigationActivity.
        startActivity(intent.setClass(this, NavigationActivity::class.java))
        finish()
      }
    }
  }
}
