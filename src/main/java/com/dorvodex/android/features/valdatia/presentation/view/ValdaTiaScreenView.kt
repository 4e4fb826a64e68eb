/*
 * Draws the quick apply flow from ProfileApplyViewModel's state: a loading or error screen, the
 * job and profile review with its apply buttons, or, after submission, the screen fed by
 * ValdaTiaViewModel. The apply view model drives the flow and receives the review screen's clicks.
 * The submitted view model takes over only once the state reaches ApplicationSubmitted. The back
 * action is shared by the app bar and the review screen's secondary button.
 */
package com.dorvodex.android.features.valdatia.presentation.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.callout.BackNavigationAppBar
import app.ui.callout.PrimaryButton
import app.ui.callout.SecondaryButton
import com.dorvodex.android.R
import com.dorvodex.android.features.valdatia.presentation.ValdaTiaViewModel
import Oe.ErrorScreen
import Oe.LoadingScreen
import profile.ProfileApplyViewModel
import profile.view.ProfileView
import valdatia.view.ApplyState
import valdatia.view.QuickApplyTermsAndPrivacySectionView
import valdatia.view.ValdaTiaComposables
import valdatia.view.applicationSubmitted
import java.time.Clock

/**
 * The quick apply screen: the job and the profile to apply with, then, once submitted, the
 * submitted screen with related jobs and the NPS survey.
 */
@Composable
fun ValdaTiaScreenView(
    applyViewModel: ProfileApplyViewModel,
    submittedViewModel: ValdaTiaViewModel,
    clock: Clock,
    onBack: () -> Unit,
) {
    Scaffold(
        topBar = {
            BackNavigationAppBar(title = stringResource(R.string.quick_apply), navigateAction = onBack)
        }
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            when (val state = applyViewModel.state) {
                // Submitting shows the same spinner as the first load, so the review buttons are
                // gone while the application is being sent.
                ApplyState.Loading, ApplyState.SubmittingApplication -> LoadingScreen()
                is ApplyState.Error -> ErrorScreen(state.errorType, state.onRetryClicked)
                is ApplyState.ViewJobAndProfile -> ViewJobAndProfile(applyViewModel, state, onBack)
                ApplyState.ApplicationSubmitted -> {
                    // Keyed on Unit, the effect runs once when this branch enters composition and
                    // is not rerun on recomposition. It starts again only if the state leaves
                    // ApplicationSubmitted and later comes back.
                    LaunchedEffect(Unit) { submittedViewModel.applyToJobs() }
                    // Clicks on the submitted screen go to the submitted view model: going back to
                    // search, picking an NPS score and sending the feedback. The same view model
                    // also serves as the impression dispatcher.
                    applicationSubmitted(
                        viewState = submittedViewModel.uiState,
                        clock = clock,
                        impressionDispatcher = submittedViewModel,
                        onGoBackToSearchClick = submittedViewModel::backToSearch,
                        onScoreClicked = submittedViewModel::showNpsSurvey,
                        onSubmitClicked = submittedViewModel::submitNpsFeedback,
                    )
                }
            }
        }
    }
}

@Composable
private fun ViewJobAndProfile(
    applyViewModel: ProfileApplyViewModel,
    state: ApplyState.ViewJobAndProfile,
    onBack: () -> Unit,
) {
    // The outer column splits the height. The scrolling part takes all the space left by the terms
    // section and the button row, which stay pinned at the bottom.
    Column(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            Text(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                text = state.applyingJobInfo,
                style = MaterialTheme.typography.h6,
            )
            TextButton(
                modifier = Modifier.padding(horizontal = 12.dp),
                onClick = applyViewModel::onEditProfileClicked,
            ) {
                Text(text = stringResource(R.string.profile_title_edit_profile))
            }
            ProfileView(state = state.profileViewState)
        }
        QuickApplyTermsAndPrivacySectionView(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
            onTermsOfServiceClicked = applyViewModel::onTermsOfServiceClicked,
            onPrivacyPolicyClicked = applyViewModel::onPrivacyPolicyClicked,
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Both buttons take weight 1f, so each gets half the row minus the 16dp gap. The
            // secondary button leaves the screen the same way as the app bar's back button.
            SecondaryButton(modifier = Modifier.weight(1f), onClick = onBack, content = ValdaTiaComposables.secondaryButtonLambda)
            PrimaryButton(modifier = Modifier.weight(1f), onClick = applyViewModel::onApplyClicked, content = ValdaTiaComposables.primaryButtonLambda)
        }
    }
}
