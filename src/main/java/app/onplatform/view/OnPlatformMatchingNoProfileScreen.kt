/*
 * Shows the prompt to create a profile for on-platform matching, built from the
 * CreateProfilePrompt view state. It reports Screen.OPMNoProfile on resume, then stacks an image,
 * title, body text and a full-width button from the top of the screen rather than the centre. The
 * button's click is the state's onCreateProfileClick callback, so the caller decides what creating
 * a profile does.
 */
package app.onplatform.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.inapp.trackLifecycle
import app.ui.callout.PrimaryButton
import theme.withBoldWeight
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.features.onplatform.presentation.OnPlatformMatchingFragment
import com.dorvodex.android.ng.domain.Screen

@Composable
internal fun OnPlatformMatchingNoProfileScreen(viewState: OnPlatformViewState.CreateProfilePrompt) {
  trackLifecycle(
    onResume = {
      trackScreenView(OnPlatformMatchingFragment::class.java, Screen.OPMNoProfile)
    }
  )

  // standardPadding (32 dp) serves as both the gap under the image and the spacer above the
  // button. iconVerticalPadding (80 dp) only pushes the image down from the top.
  val standardPadding = 32.dp
  val iconVerticalPadding = 80.dp

  Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.CenterHorizontally) {
    Image(
      painter = painterResource(id = R.drawable.vd_infographic_create_profile),
      contentDescription = null,
      modifier = Modifier.padding(top = iconVerticalPadding, bottom = standardPadding)
    )
    // The title uses the same string resource as the sign-in prompt screen
    // (opm_unauth_prompt_title), so editing that resource changes both screens.
    Text(
      text = stringResource(id = R.string.opm_unauth_prompt_title),
      modifier = Modifier.padding(horizontal = 16.dp),
      style = MaterialTheme.typography.h2.withBoldWeight()
    )
    // Padding of 16 dp on every side adds 16 dp below the body, so the gap before the button is 16
    // + 32 = 48 dp.
    Text(
      text = stringResource(id = R.string.opm_create_profile_body),
      modifier = Modifier.padding(16.dp),
      style = MaterialTheme.typography.body1
    )
    Spacer(Modifier.height(standardPadding))
    PrimaryButton(
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth(),
      onClick = viewState.onCreateProfileClick,
      testTag = "createProfileButton"
    ) {
      Text(text = stringResource(id = R.string.opm_create_profile_action))
    }
  }
}
