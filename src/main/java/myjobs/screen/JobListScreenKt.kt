/*
 * Renders the saved and applied job tabs from view-model state. Each screen reads a LoadState from
 * its own view model and chooses a list, an empty state, a loading screen, an error screen or a
 * sign-in screen. On Success, a LazyColumn starts with an 8dp spacer and then draws one card per
 * JobListState item, chosen by the item's subtype; any other subtype draws nothing. The empty and
 * unauthenticated branches go to private helpers that take the shared JobsTabsViewModel and a
 * MyJobsTab. The applied screens start observing in a LaunchedEffect when they first appear, and
 * every error screen's retry calls the matching observe method again.
 */
package myjobs.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.callout.CalloutStyle
import app.ui.callout.CalloutText
import app.ui.callout.CalloutTextData
import Oe.ErrorScreen
import Oe.LoadingScreen
import common.ui.EmptyState
import app.jobs.state.JobListState
import app.jobs.state.LoadState
import app.jobs.tracking2.AppliedJobsViewModel
import app.jobs.tracking2.AppliedJobsViewModel2
import app.jobs.tracking2.JobsTabsViewModel
import app.jobs.tracking2.SavedJobsViewModel
import app.myjobs.MyJobsTab
import auth.screen.UnauthenticatedScreen
import com.dorvodex.android.R

/**
 * Unlike the applied screens, this starts no observation when it appears, so it only calls
 * observeSavedJobs from the error screen's retry lambda.
 */
@Composable
internal fun SavedScreenView(myJobsViewModel: JobsTabsViewModel, savedVm: SavedJobsViewModel = viewModel()) {
    // Reads the value once per composition, and the when below branches on that snapshot.
    val state = savedVm.state.value

    when (val s = state) {
        is LoadState.Success -> {
            // rememberLazyListState keeps the scroll position across recompositions while this
            // Success branch stays in composition; if a reload passes through another LoadState,
            // the list starts again at the top.
            LazyColumn(modifier = Modifier.fillMaxWidth(), state = rememberLazyListState()) {
                // The spacer is item zero, so an 8dp gap sits above the first card and scrolls
                // away with the list.
                item { Spacer(modifier = Modifier.height(8.dp)) }
                // No key is given, so items are matched by position; the index argument is
                // ignored.
                itemsIndexed(s.items) { _, item ->
                    when (item) {
                        is JobListState.SavedJobUiState -> {
                            // Each lambda captures this item's jobId, so each card acts on its own
                            // job.
                            val onOpenJobDetails = { savedVm.openJob(item.jobId) }
                            val onShareJob = { savedVm.toggleJobSaved(item.jobId) }
                            val onRemoveJob = { savedVm.copyJobUrl(item.jobId) }
                            jobCard(
                                viewState = item.jobCardData,
                                doOnLoadJobDetail = onOpenJobDetails,
                                toggleSaveJob = onShareJob,
                                getId = onRemoveJob,
                            )
                        }
                        is JobListState.WarningUiState -> {
                            // Warning rows show as an Info-styled callout with 24dp side insets
                            // and 8dp below.
                            CalloutText(
                                modifier = Modifier.padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 8.dp),
                                data = CalloutTextData(description = item.descriptionText, style = CalloutStyle.Info),
                            )
                        }
                        else -> {}
                    }
                }
            }
        }

        // The empty and sign-in helpers get the shared tabs view model, not savedVm, so their
        // actions go through it.
        LoadState.Empty -> JobsEmptyScreen(
            myJobsViewModel,
            MyJobsTab.SavedJobs,
        )

        LoadState.Loading -> LoadingScreen()

        is LoadState.Error -> {
            // The retry lambda calls observeSavedJobs again to move out of the error state.
            ErrorScreen(s.type) { savedVm.observeSavedJobs() }
        }

        LoadState.Unauthenticated -> {
            AuthenticateScreen(myJobsViewModel, MyJobsTab.SavedJobs)
        }
    }
}

/**
 * This applied-jobs variant is backed by AppliedJobsViewModel; it adds a snackbar host for the
 * removal message and shows video-screening cards next to normal applied cards.
 */
@Composable
internal fun AppliedScreenVideoStreamingView(
    myJobsViewModel: JobsTabsViewModel,
    appliedVm: AppliedJobsViewModel = viewModel(),
) {
    // Keyed on Unit, so observeUserIds runs once when this screen enters composition and not on
    // each recomposition; the effect is cancelled when the screen leaves.
    LaunchedEffect(Unit) {
        appliedVm.observeUserIds()
    }
    // collectAsState subscribes to uiState and recomposes on each new emission.
    val state by appliedVm.uiState.collectAsState()
    // The scaffold state is remembered here so the snackbar effect below can reach its
    // snackbarHostState.
    val scaffoldState = rememberScaffoldState()

    Scaffold(scaffoldState = scaffoldState, snackbarHost = { SnackbarHost(it) }) {
        when (val data = state) {
            LoadState.Loading -> LoadingScreen()

            is LoadState.Error -> {
                ErrorScreen(data.type) { appliedVm.observeUserIds() }
            }

            LoadState.Unauthenticated -> AuthenticateScreen(myJobsViewModel, MyJobsTab.AppliedJobs)

            LoadState.Empty -> JobsEmptyScreen(myJobsViewModel, MyJobsTab.AppliedJobs)

            is LoadState.Success -> {
                // Resolved during composition because stringResource is composable and cannot be
                // called inside the effect's coroutine.
                val message = stringResource(R.string.success_job_removed)

                // Shows the success message once, then clears the flag in the view model
                LaunchedEffect(data.showSuccess) {
                    if (data.showSuccess) {
                        // showSnackbar suspends until the snackbar is dismissed or its short
                        // duration runs out, so the call after it waits until then.
                        scaffoldState.snackbarHostState.showSnackbar(
                            message = message,
                            duration = SnackbarDuration.Short,
                        )
                        appliedVm.setFilterApplied(false)
                    }
                }

                LazyColumn(modifier = Modifier.fillMaxWidth(), state = rememberLazyListState()) {
                    item { Spacer(modifier = Modifier.height(8.dp)) }
                    itemsIndexed(data.items) { _, item ->
                        when (item) {
                            is JobListState.AppliedJobUiState -> {
                                AppliedCard(data = item.applyCardData, doOnLoadJobDetail = {})
                            }

                            is JobListState.AppliedVideoScreeningCardDataUiState -> {
                                AppliedVideoScreeningCard(data = item.applyCardData)
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }
}

/**
 * This second applied-jobs variant uses AppliedJobsViewModel2; its list mixes closable info cards
 * with applied cards that open their job.
 */
@Composable
internal fun AppliedScreenView(
    myJobsViewModel: JobsTabsViewModel,
    appliedVm: AppliedJobsViewModel2 = viewModel(),
) {
    // Runs once when the screen appears, like the video variant, and the error retry below repeats
    // the same call.
    LaunchedEffect(Unit) { appliedVm.observeUserId() }
    // The state is fetched through getState() on each composition and its value is read directly.
    val state = appliedVm.getState().value

    when (val s = state) {
        is LoadState.Success -> {
            LazyColumn(modifier = Modifier.fillMaxWidth(), state = rememberLazyListState()) {
                item { Spacer(modifier = Modifier.height(8.dp)) }
                itemsIndexed(s.items) { _, item ->
                    when (item) {
                        is JobListState.MyInfoUiState -> {
                            // The card gets its key and a method reference to onClose, bound to
                            // this appliedVm.
                            InfoCard(item.descriptionText, item.key, appliedVm::onClose)
                        }

                        is JobListState.AppliedJobUiState -> {
                            AppliedCard(item.applyCardData) { appliedVm.openJob(item.jobId) }
                        }

                        else -> {}
                    }
                }
            }
        }

        LoadState.Empty -> JobsEmptyScreen(
            myJobsViewModel,
            MyJobsTab.AppliedJobs,
        )

        LoadState.Loading -> LoadingScreen()

        is LoadState.Error -> {
            ErrorScreen(s.type) { appliedVm.observeUserId() }
        }

        LoadState.Unauthenticated -> {
            AuthenticateScreen(myJobsViewModel, MyJobsTab.AppliedJobs)
        }
    }
}

/**
 * Both tabs build UnauthenticatedScreen from the same getTabContent() result, so the tab argument
 * does not change what is shown.
 */
@Composable
private fun AuthenticateScreen(myJobsViewModel: JobsTabsViewModel, tab: MyJobsTab) {
    when (tab) {
        MyJobsTab.SavedJobs -> UnauthenticatedScreen(
            state = myJobsViewModel.getTabContent()
        )

        MyJobsTab.AppliedJobs -> UnauthenticatedScreen(
            state = myJobsViewModel.getTabContent()
        )
    }
}

/**
 * Chooses the empty-state title and subtitle for the tab; the image and the click action, which
 * forwards to onSearchClicked on the shared tabs view model, are the same for both.
 */
@Composable
private fun JobsEmptyScreen(
    myJobsViewModel: JobsTabsViewModel,
    tab: MyJobsTab,
) {
    when (tab) {
        MyJobsTab.SavedJobs ->
            EmptyState(
                iconRes = R.drawable.empty_state_save_image,
                title = R.string.myJobs_emptyState_noSavedJobsTitle,
                subtitle = R.string.myJobs_emptyState_noSavedJobsSubtitle,
                onClick = { myJobsViewModel.onSearchClicked() },
            )

        MyJobsTab.AppliedJobs ->
            EmptyState(
                iconRes = R.drawable.empty_state_save_image,
                title = R.string.myJobs_emptyState_noAppliedJobsTitle,
                subtitle = R.string.myJobs_emptyState_noAppliedJobsSubtitle,
                onClick = { myJobsViewModel.onSearchClicked() },
            )
    }
}
