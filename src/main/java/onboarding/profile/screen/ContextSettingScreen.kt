/*
 * Shows an onboarding step with an illustration, a bold title and a centered subtitle in the
 * middle of the screen, with a next button below them that calls onClickNext.
 */
package onboarding.profile.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import theme.withBoldWeight
import app.ui.callout.PrimaryButton

@Composable
fun SettingContextScreen(onClickNext: () -> Unit) {
  // A bare Modifier is reused as the start of each child's chain, so padding set on one child
  // never carries over to another.
  val modifier = Modifier
  Column(
    modifier = modifier.padding(16.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // This spacer and the matching one after the subtitle both have weight 1f, so they split the
    // leftover height evenly and keep the image and texts vertically centered.
    Spacer(modifier.fillMaxWidth().weight(1f))
    Image(painterResource(R.drawable.context_setting_illustration), contentDescription = null)
    Text(stringResource(R.string.context_setting_title), modifier.padding(top = 16.dp), style = MaterialTheme.typography.h5.withBoldWeight())
    Text(stringResource(R.string.context_setting_subtitle), modifier.padding(top = 16.dp), textAlign = TextAlign.Center, style = MaterialTheme.typography.body1)
    Spacer(modifier.fillMaxWidth().weight(1f))
    // Keeps at least 24dp (12dp padding on each side) between the subtitle and the button, even
    // when the weighted spacers shrink to nothing.
    Spacer(modifier.padding(12.dp))
    // The button comes last in the column, so the weighted spacers push it to the bottom.
    PrimaryButton(modifier.padding(bottom = 16.dp), onClick = { onClickNext() }) {
      Text(stringResource(R.string.onboarding_next))
    }
  }
}
