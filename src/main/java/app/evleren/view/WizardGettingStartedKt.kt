/*
 * Draws an introduction screen with an image, a heading and a description in a centred, scrollable
 * column. A full-width primary button is pinned at the bottom and calls the caller's onGetStarted.
 * The screen-view event is handed to trackLifecycle as its onResume callback.
 */
package app.evleren.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.unit.dp
import app.inapp.trackLifecycle
import app.ui.callout.PrimaryButton
import theme.emphasized
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.features.evleren.presentation.WizardStartFragment
import com.dorvodex.android.ng.domain.Screen

/**
 * Holds no state of its own apart from the remembered scroll state. Navigation is left to the
 * caller through onGetStarted, which runs on each click of the button.
 */
@Composable
fun gettingStarted(onGetStarted: () -> Unit) {
    // Because trackIntroScreen is a top-level val, the same lambda instance is passed on every
    // recomposition.
    trackLifecycle(onResume = trackIntroScreen)
    // The Box fills the screen so that the column and the button can each be aligned inside it on
    // their own. The button is drawn second, so it sits above the column wherever the two overlap.
    Box(Modifier.fillMaxSize()) {
        // verticalScroll lets the content scroll when it is taller than the height available to
        // it.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .verticalScroll(rememberScrollState())
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(painterResource(R.drawable.img_location_bubbles), contentDescription = null)
            Spacer(Modifier.height(24.dp))
            Text(
                stringResource(R.string.search_for_jobs_near_you),
                style = MaterialTheme.typography.h5.emphasized(),
            )
            Spacer(Modifier.height(16.dp))
            Text(
                stringResource(R.string.get_the_latest_job_vacancies_in_your_area),
                style = MaterialTheme.typography.body1,
            )
            Spacer(Modifier.height(40.dp))
        }
        // Pinned to the bottom, outside the scrolling content
        PrimaryButton(
            Modifier.align(Alignment.BottomCenter).padding(horizontal = 16.dp, vertical = 24.dp).fillMaxWidth(),
            onClick = onGetStarted,
            testTag = "getStartedButton"
        ) {
            Text(stringResource(R.string.get_started))
        }
    }
}

/**
 * Reports a screen view with WizardStartFragment as the screen class and
 * Screen.EvleRenIntroduction as the screen.
 */
private val trackIntroScreen = {
    trackScreenView(
        screenClass = WizardStartFragment::class.java,
        screen = Screen.EvleRenIntroduction,
    )
}
