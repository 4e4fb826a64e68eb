/*
 * Shows the sign-in prompt for on-platform matching, driven by the SignInPrompt view state. After
 * reporting Screen.OPMUnauthenticated on resume, it stacks an image, a title, body text and two
 * full-width buttons. The primary button calls onSignInClicked and the secondary one calls
 * onSignUpClicked. The column scrolls vertically, so the content can still be reached when it is
 * taller than the screen.
 */
package app.onplatform.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.inapp.trackLifecycle
import app.ui.callout.PrimaryButton
import app.ui.callout.SecondaryButton
import theme.withBoldWeight
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.features.onplatform.presentation.OnPlatformMatchingFragment
import com.dorvodex.android.ng.domain.Screen

@Composable
internal fun OnPlatformMatchingUnauthorizedScreen(viewState: OnPlatformViewState.SignInPrompt) {
  trackLifecycle(
    onResume = {
      trackScreenView(OnPlatformMatchingFragment::class.java, Screen.OPMUnauthenticated)
    }
  )

  val buttonPadding = 16.dp
  Column(
    Modifier.verticalScroll(rememberScrollState()).fillMaxSize(),
    Arrangement.Top,
    Alignment.CenterHorizontally
  ) {
    // This spacer and the one under the body text carry equal weights of 2f, so they take equal
    // shares of whatever height the column leaves over. That keeps the image and text between them
    // and pushes the buttons toward the bottom.
    Spacer(Modifier.weight(2f))
    Image(
      painter = painterResource(id = R.drawable.vd_infographic_unauth),
      contentDescription = null,
      modifier = Modifier.padding(top = 8.dp, bottom = 32.dp)
    )
    // This is the same title resource used by the create-profile prompt screen.
    Text(
      text = stringResource(id = R.string.opm_unauth_prompt_title),
      modifier = Modifier.padding(horizontal = 16.dp),
      style = MaterialTheme.typography.h2.withBoldWeight()
    )
    // The body string takes one format argument, filled with the text of R.string.brand, so every
    // translation of opm_unauth_prompt_body must keep that placeholder.
    Text(
      text = stringResource(id = R.string.opm_unauth_prompt_body, stringResource(id = R.string.brand)),
      modifier = Modifier.padding(16.dp),
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.body1
    )
    Spacer(Modifier.weight(2f))
    // Both buttons use buttonPadding (16 dp). The primary button pads all four sides, while the
    // secondary one leaves out top padding, so the buttons sit 16 dp apart instead of 32.
    PrimaryButton(
      onClick = viewState.onSignInClicked,
      modifier = Modifier.padding(buttonPadding).fillMaxWidth(),
      testTag = "logInButton"
    ) {
      Text(text = stringResource(id = R.string.opm_unauth_prompt_login))
    }
    // The testTags "logInButton" and "createAccountButton" are how Compose UI tests tell the two
    // buttons apart.
    SecondaryButton(
      onClick = viewState.onSignUpClicked,
      modifier = Modifier.padding(
        start = buttonPadding,
        end = buttonPadding,
        bottom = buttonPadding
      ).fillMaxWidth(),
      testTag = "createAccountButton"
    ) {
      Text(text = stringResource(id = R.string.opm_unauth_prompt_create_account))
    }
  }
}
