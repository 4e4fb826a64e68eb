/*
 * Shows the empty state of on-platform matching: a centred image, a title, body text and a
 * full-width button that calls onClickSearch. The hasCompleteProfile flag does not change the
 * layout. It only picks which screen-view event is sent to analytics when the screen resumes, so
 * both profile states share one visible screen.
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dorvodex.android.ui.common.Action
import app.inapp.trackLifecycle
import app.ui.callout.PrimaryButton
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.features.onplatform.presentation.OnPlatformMatchingFragment
import com.dorvodex.android.ng.domain.Screen

@Composable
internal fun OnPlatformMatchingEmptyScreen(
  hasCompleteProfile: Boolean,
  onClickSearch: Action
) {
  // The screen-view event is sent from the onResume callback handed to trackLifecycle. True
  // reports Screen.OPMEmpty and false reports Screen.OPMEmptyIncompleteProfile, both under
  // OnPlatformMatchingFragment.
  trackLifecycle(
    onResume = {
      if (hasCompleteProfile) {
        trackScreenView(OnPlatformMatchingFragment::class.java, Screen.OPMEmpty)
      } else {
        trackScreenView(OnPlatformMatchingFragment::class.java, Screen.OPMEmptyIncompleteProfile)
      }
    }
  )

  // Arrangement.Center places the children as one block in the middle of the full-size column. The
  // only gaps between them are the explicit spacers of 16, 40 and 16 dp.
  Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
    Image(
      painter = painterResource(id = R.drawable.vd_infographic_matching_search),
      contentDescription = null
    )
    Spacer(Modifier.height(16.dp))
    // Only the title gets 54 dp side padding and centred alignment, so it wraps into a narrow
    // centred block; the body text below has neither.
    Text(
      text = stringResource(id = R.string.opm_no_job_matches_title),
      modifier = Modifier.padding(horizontal = 54.dp),
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.body1
    )
    Spacer(Modifier.height(40.dp))
    Text(
      text = stringResource(id = R.string.opm_no_job_matches_body),
      style = MaterialTheme.typography.body2
    )
    Spacer(Modifier.height(16.dp))
    // testTag values are how Compose UI tests find a node, so "searchJobsButton" should stay
    // stable.
    PrimaryButton(
      onClick = onClickSearch,
      modifier = Modifier
        .padding(horizontal = 24.dp)
        .fillMaxWidth(),
      testTag = "searchJobsButton"
    ) {
      Text(text = stringResource(id = R.string.opm_no_job_matches_search))
    }
  }
}
