/*
 * Renders a full-width help screen that explains each application status. A close button and a
 * title stay fixed at the top, and below them a scrollable column holds an intro, one legend entry
 * per status and a footnote. StatusesScreen builds a tracking lambda and passes it to doOnResume,
 * which registers a lifecycle observer so that a screen-view event is reported on every resume,
 * except in inspection mode. LegendDescription supplies the spacer, status view and text block
 * that is repeated for each status. Closing is left to the caller through onClose.
 */
package myjobs.screen

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.features.myjobs.presentation.HelpActivity
import com.dorvodex.android.ng.domain.ApplicationStatus
import com.dorvodex.android.ng.domain.Screen

@Composable
fun StatusesScreen(
    onClose: () -> Unit,
    isInspectionMode: Boolean = LocalInspectionMode.current
) {
    // Keying on isInspectionMode keeps the same lambda instance across recompositions, so the
    // resume handler does not change while the mode stays the same.
    val trackHelpScreen = remember(isInspectionMode) {
        { trackHelpScreen(isInspectionMode) }
    }
    // This is called during composition, so the observer is attached as soon as the screen enters
    // composition, not on the first click or scroll.
    doOnResume(onResume = trackHelpScreen)
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.background
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 16.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The screen does not dismiss itself: the button only forwards to the caller's
            // onClose.
            IconButton(onClick = { onClose() }) {
                Icon(Icons.Default.Close, null)
            }
            Spacer(modifier = Modifier.height(40.dp))
            Text(
                text = stringResource(R.string.jm_application_status_title),
                modifier = Modifier.padding(start = 8.dp),
                style = MaterialTheme.typography.h6
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Only this inner column scrolls, so the close button and the title above it stay in
            // place while the legend moves.
            Column(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                // The description string takes the app name as its format argument.
                Text(
                    text = stringResource(
                        R.string.jm_application_status_description,
                        stringResource(R.string.app_name)
                    ),
                    style = MaterialTheme.typography.body1
                )
                // The eight entries appear in exactly this order, and each pairs a status with its
                // own explanatory string resource.
                LegendDescription(
                    status = ApplicationStatus.Submitted,
                    textId = R.string.jm_application_status_submitted
                )
                LegendDescription(
                    status = ApplicationStatus.Reviewed,
                    textId = R.string.jm_application_status_reviewed
                )
                LegendDescription(
                    status = ApplicationStatus.Shortlisted,
                    textId = R.string.jm_application_status_shortlisted
                )
                LegendDescription(
                    status = ApplicationStatus.Contacted,
                    textId = R.string.jm_application_status_contacted
                )
                LegendDescription(
                    status = ApplicationStatus.ScheduledInterview,
                    textId = R.string.jm_application_status_scheduledInterview
                )
                LegendDescription(
                    status = ApplicationStatus.Successful,
                    textId = R.string.jm_application_status_successful
                )
                LegendDescription(
                    status = ApplicationStatus.Unsuccessful,
                    textId = R.string.jm_application_status_unsuccessful
                )
                LegendDescription(
                    status = ApplicationStatus.Closed,
                    textId = R.string.jm_application_status_closed
                )
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = stringResource(R.string.jm_application_status_footnote),
                    style = MaterialTheme.typography.body1
                )
            }
        }
    }
}

/**
 * In inspection mode no event is sent, which keeps previews from reporting analytics. Otherwise
 * the view is reported under HelpActivity and the ApplicationStatusHelp screen.
 */
private fun trackHelpScreen(isInspectionMode: Boolean) {
    if (!isInspectionMode) {
        trackScreenView(
            HelpActivity::class.java,
            Screen.ApplicationStatusHelp
        )
    }
}

@Composable
fun LegendDescription(
    status: ApplicationStatus,
    @StringRes textId: Int
) {
    // There is no layout wrapper here, so the spacers and text go straight into the caller's
    // Column and stack in its vertical order.
    Spacer(modifier = Modifier.height(24.dp))
    ApplyStatusView(status = status)
    Spacer(modifier = Modifier.height(20.dp))
    Text(
        text = stringResource(id = textId),
        style = MaterialTheme.typography.body1
    )
}

// Runs onResume each time the lifecycle owner reaches ON_RESUME.
@Composable
private fun doOnResume(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onResume: () -> Unit
) {
    // Keying on lifecycleOwner means that if the owner changes, the old observer is removed and a
    // new one is added to the new owner's lifecycle.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                onResume()
            }
        }
        // When the lifecycle is already resumed, a newly added observer is sent the events up to
        // the current state, so ON_RESUME and tracking fire right away on first composition.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the effect leaves composition stops it from outliving this
        // screen and firing onResume afterwards.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
