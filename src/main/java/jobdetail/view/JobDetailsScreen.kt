package jobdetail.view

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.snackbar.CollapsingAppBarContainer
import app.snackbar.JoraTopAppBar
import app.snackbar.SnackBarMessage
import app.snackbar.CustomSnackBarHost
import app.snackbar.SnackbarHandler
import androidx.compose.foundation.lazy.LazyListState
import com.dorvodex.android.features.common.domain.model.SearchParams
import kotlinx.coroutines.CoroutineScope
import java.time.Clock
import jobdetail.JobDetailViewState

/**
 * Top-level Job Details screen composable.
 *
 * Composes a [Scaffold] containing:
 * - A [CollapsingAppBarContainer] with a [JoraTopAppBar] and the scrollable body ([JobDetailsContent])
 * - A bottom bar ([JobDetailsBottomBar]) with apply and save actions
 * - A snackbar host that shows [snackBarMessage] when one is present
 *
 * @param onBack Invoked when the user taps the back arrow.
 * @param bottomBarBackgroundColor Color passed to the bottom bar. Defaults to the theme's surface color.
 * @param onShare Invoked when the user taps the share action.
 * @param onReport Invoked when the user taps the report action.
 * @param onJobViewOrApplyClick Invoked when the user taps the apply/view button.
 * @param onToggleJobSaveClick Invoked when the user taps the save toggle.
 * @param onSearchSelect Forwarded to [JobDetailsContent] for search selections.
 * @param onSalaryGraphImpression Forwarded to [JobDetailsContent] for salary graph tracking.
 * @param jobDetailViewState View state of the job being shown.
 * @param snackBarMessage Optional snackbar message to display, or null if no message is active.
 * @param clock Injectable clock for timestamp calculations (default: [Clock.systemUTC]).
 */
@Composable
fun JobDetailsScreen(
    onBack: () -> Unit,
    bottomBarBackgroundColor: Color = MaterialTheme.colors.surface,
    onShare: () -> Unit,
    onReport: () -> Unit,
    onJobViewOrApplyClick: () -> Unit,
    onToggleJobSaveClick: () -> Unit,
    onSearchSelect: (SearchParams) -> Unit,
    onSalaryGraphImpression: (LazyListState, Clock, CoroutineScope) -> Unit,
    jobDetailViewState: JobDetailViewState,
    snackBarMessage: SnackBarMessage?,
    clock: Clock = Clock.systemUTC()
) {
    // Remembered so the same snackbar host state survives recomposition. The Scaffold's snackbar
    // host and handleSnackbar below both use scaffoldState.snackbarHostState, so both must refer
    // to this one instance.
    val scaffoldState = rememberScaffoldState()

    // The snackbar host is only composed while snackBarMessage is non-null. Its `it` is the
    // Scaffold's SnackbarHostState, and the message's type selects how the host renders. The
    // Scaffold's own top padding is passed to JobDetailsContent as topAppBarPadding, separate from
    // the container's padding values. handleSnackbar is called inside the collapsing content, so
    // it is recomposed together with the body whenever jobDetailViewState or snackBarMessage
    // changes.
    Scaffold(
        scaffoldState = scaffoldState,
        bottomBar = {
            JobDetailsBottomBar(
                bottomBarBackgroundColor,
                onJobViewOrApplyClick = onJobViewOrApplyClick,
                jobDetailViewState = jobDetailViewState,
                onToggleJobSaveClick = onToggleJobSaveClick
            )
        },
        snackbarHost = {
            snackBarMessage?.let { message ->
                CustomSnackBarHost(hostState = it, type = message.type)
            }
        },
    ) { paddingValues ->
        CollapsingAppBarContainer(
            appBar = { modifier ->
                JoraTopAppBar(
                    modifier = modifier,
                    onBackClick = onBack,
                    actions = {
                        JobDetailsAppBarActions(
                            jobDetailViewState = jobDetailViewState,
                            onShare = onShare,
                            onReport = onReport
                        )
                    }
                )
            },
            content = { appBarHeight ->
                JobDetailsContent(
                    topPadding = appBarHeight,
                    bottomPadding = paddingValues.calculateBottomPadding(),
                    jobDetailViewState = jobDetailViewState,
                    onSalaryGraphImpression = onSalaryGraphImpression,
                    onSearchSelected = onSearchSelect,
                    clock = clock,
                )
                SnackbarHandler(
                    snackbarHostState = scaffoldState.snackbarHostState,
                    snackBarMessage = snackBarMessage
                )
            }
        )
    }
}
