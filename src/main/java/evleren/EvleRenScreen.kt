/*
 * Draws the job match screen from a JobMatchViewState: a loading indicator, an error with retry,
 * or the job cards followed by a search-again button. The cards come separately in jobCardItems,
 * and each card carries its own save, detail, apply and long-press callbacks. The reset flow goes
 * through the state's common handlers in order: resetTapped when the button is pressed, then
 * resetConfirmed or resetCancelled from the dialog. A non-null applyState both fills the snackbar
 * host slot and starts a short snackbar with its message.
 */
package evleren

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import Oe.ErrorScreen
import Oe.LoadingScreen
import app.evleren.view.JobMatchViewState
import app.evleren.view.JobMatchViewState.JobMatchBody
import app.evleren.view.JobViewState
import app.jobs2.JobListActions
import app.snackbar.CustomSnackBarHost
import app.snackbar.SnackBarMessage
import com.dorvodex.android.R
import java.time.Clock
import myjobs.screen.jobCard

/**
 * The local job matches screen: loading, the matched job cards or the error with its retry. The
 * search-again action asks for confirmation before the saved wizard selections are reset.
 * [screenExit] runs when the screen leaves the composition.
 */
@Composable
fun evleRenScreen(
    jobMatchViewState: JobMatchViewState,
    jobCardItems: List<JobViewState>,
    applyState: SnackBarMessage?,
    jobListActions: JobListActions,
    screenExit: () -> Unit,
    clock: Clock,
) {
    // The dialog below reads common too, outside the body switch, so its callbacks are available
    // whatever the body is.
    val common = jobMatchViewState.common
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    // remember keeps the flag across recompositions but not past leaving the composition, such as
    // on a configuration change.
    var showResetConfirmation by remember { mutableStateOf(false) }

    // Keyed on Unit, so the effect is set up once; screenExit runs once, when the screen leaves
    // the composition, and never on recomposition.
    DisposableEffect(Unit) {
        onDispose { screenExit() }
    }

    Scaffold(
        scaffoldState = scaffoldState,
        snackbarHost = { hostState ->
            if (applyState != null) {
                // Without an applyState the host slot stays empty and no snackbar can appear; the
                // host is styled from the message type.
                CustomSnackBarHost(hostState = hostState, type = applyState.type)
            }
        },
    ) { paddingValues: PaddingValues ->
        when (val body = jobMatchViewState.body) {
            is JobMatchBody.Loading -> LoadingScreen()
            is JobMatchBody.Error -> ErrorScreen(body.reason, body.onRetry)
            is JobMatchBody.Matches -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = paddingValues,
            ) {
                // The index is ignored; each card is drawn only from its item's data and
                // callbacks.
                itemsIndexed(jobCardItems) { _, item ->
                    jobCard(
                        item.jobData,
                        item.onSaveJob,
                        item.onLoadJobDetail,
                        item.onJobApply,
                        item.onLongPress,
                    )
                }
                // The search-again button is the list's last item, so it appears after every card,
                // and alone when the card list is empty.
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center,
                    ) {
                        // resetTapped is reported before the dialog opens, so each tap yields one
                        // resetTapped followed by at most one of resetConfirmed or resetCancelled.
                        Button(onClick = {
                            common.resetTapped()
                            showResetConfirmation = true
                        }) {
                            Text(stringResource(R.string.nearby_jobs_search_again_cta))
                        }
                    }
                }
            }
        }
    }

    // Drawn after the Scaffold and outside the body switch, so an open dialog stays up even if the
    // body turns to Loading or Error.
    if (showResetConfirmation) {
        // Tapping outside or pressing back counts as cancelling: onDismissRequest sends the same
        // resetCancelled as the cancel button.
        AlertDialog(
            onDismissRequest = {
                showResetConfirmation = false
                common.resetCancelled()
            },
            title = { Text(stringResource(R.string.nearby_jobs_reset_title)) },
            text = { Text(stringResource(R.string.nearby_jobs_reset_message)) },
            confirmButton = {
                TextButton(onClick = {
                    showResetConfirmation = false
                    common.resetConfirmed()
                }) {
                    Text(stringResource(R.string.nearby_jobs_reset_confirm), color = MaterialTheme.colors.primary)
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showResetConfirmation = false
                    common.resetCancelled()
                }) {
                    Text(stringResource(R.string.wiz_general_button_cancel), color = MaterialTheme.colors.primary)
                }
            },
        )
    }

    // The message holds a resource id and is resolved here; a null message shows nothing.
    LaunchedEffect(applyState) {
        // The effect restarts whenever applyState changes, and the restart cancels the previous
        // run, which dismisses a snackbar it is still showing.
        if (applyState != null) {
            val message = context.resources.getString(applyState.message)
            // showSnackbar suspends until the snackbar times out after the short duration or is
            // dismissed.
            scaffoldState.snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
        }
    }
}
