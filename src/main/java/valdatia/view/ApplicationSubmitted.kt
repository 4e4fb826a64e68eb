/*
 * Renders the screen shown after an application is submitted, picking its content by matching the
 * RelatedJobsViewState case. The loaded case builds a lazy list of the confirmation header, a
 * related-job count and job cards, tracks impressions over it, and reports the screen view. The
 * refreshing case shows the same header with a score picker. The error case shows the header with
 * free-text feedback in a scrollable column that can be pushed to its end. Each case except
 * loading starts with applicationSubmittedItemView, so the confirmation looks the same whichever
 * case is shown.
 */
package valdatia.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.analytics.impression.JobListImpressionDispatcher
import com.dorvodex.android.features.valdatia.presentation.ValdaTiaActivity
import com.dorvodex.android.ng.domain.Screen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.evleren.view.JobViewState
import app.analytics.tracking.JobListImpressionTracker
import app.nps.NpsFreeTextView as npsFreeTextView
import app.nps.NpsScoreView as npsScoreView
import app.ui.callout.PrimaryButton as BackToSearchButton
import effect.screenViewEffect
import Oe.LoadingScreen as loadingScreen
import myjobs.screen.jobCard
import searchresults.view.WizardState
import theme.bold
import theme.regular
import theme.semiBold
import java.time.Clock

/**
 * Entry point: the callbacks are only handed down to the child views, so no state changes here,
 * and a new viewState simply recomposes into another branch.
 */
@Composable
fun applicationSubmitted(
    viewState: RelatedJobsViewState,
    clock: Clock,
    impressionDispatcher: JobListImpressionDispatcher,
    onGoBackToSearchClick: () -> Unit,
    onScoreClicked: (Int) -> Unit,
    onSubmitClicked: (String) -> Unit,
) {
    /** screen state **/
    when (viewState) {
        RelatedJobsViewState.RelatedJobsLoading -> {
            loadingScreen()
        }

        is RelatedJobsViewState.RelatedJobsLoaded -> {
            successfulSubmitView(
                data = viewState,
                clock = clock,
                dispatcher = impressionDispatcher,
                onShowDetails = onGoBackToSearchClick,
            )
        }

        RelatedJobsViewState.RelatedJobsRefreshing -> {
            Column(Modifier.fillMaxWidth()) {
                applicationSubmittedItemView()
                spaceWithLine()
                npsScoreView(
                    onScoreClicked = onScoreClicked,
                )
            }
        }

        RelatedJobsViewState.RelatedJobsError -> {
            // Scroll state and coroutine scope are remembered so that the callback below scrolls
            // this same column across recompositions rather than a fresh one.
            val scroll = rememberScrollState()
            val launcher = rememberCoroutineScope()
            Column(Modifier.fillMaxSize().verticalScroll(scroll)) {
                applicationSubmittedItemView()
                spaceWithLine()
                npsFreeTextView(
                    onSubmitClicked = onSubmitClicked,
                ) {
                    // Trailing lambda handed to npsFreeTextView; whenever that view invokes it,
                    // the column moves to its bottom so the content below stays in sight.
                    animateScrollToEnd(launcher, scroll)
                }
            }
        }
    }
}

/**
 * Reports the ApplySuccess screen against ValdaTiaActivity; called from the screenViewEffect in
 * successfulSubmitView.
 */
private fun trackApplySuccess() {
    trackScreenView(
        ValdaTiaActivity::class.java,
        Screen.ApplySuccess
    )
}

/**
 * The header item is always emitted. The count and cards appear only when jobs is non-empty;
 * otherwise the back button appears only if npsSubmitted is true. With no jobs and npsSubmitted
 * false, the list holds the header alone.
 */
private fun LazyListScope.populateSuccessfulList(
    data: RelatedJobsViewState.RelatedJobsLoaded,
    onShowDetails: () -> Unit,
) {
    item {
        applicationSubmittedItemView()
    }

    val hasRelatedJobs = data.jobs.isNotEmpty()
    if (hasRelatedJobs) {
        item {
            relatedJobCount(data)
        }
        // Keys come from position plus the offset, not from job identity, so if jobs reorder, a
        // card's key follows its slot rather than its job.
        items(data.jobs.size, key = { it + WizardState.JobCard.keyOffset() }) { index ->
            val job = data.jobs[index]
            jobItemView(job)
        }
    } else if (data.npsSubmitted) {
        item {
            backToSearchResultView(onShowDetails)
        }
    }
}

@Composable
private fun relatedJobCount(data: RelatedJobsViewState.RelatedJobsLoaded) {
    // Resources are read directly because the count needs quantity-aware plural lookup.
    val res = LocalContext.current.resources
    val autofillId = data.jobs.size
    spaceWithLine()
    // The extra title appears only when the flow began from search, adding its text plus 24dp
    // above the count.
    if (data.startedFromSearch) {
        Text(
            modifier = Modifier.padding(horizontal = 24.dp),
            text = stringResource(R.string.ApplicationsNewApplySuccessTitle),
            style = MaterialTheme.typography.body1.semiBold().copy(lineHeight = 24.sp)
        )
        Spacer(Modifier.height(24.dp))
    }
    Text(
        modifier = Modifier.padding(horizontal = 24.dp),
        text = res.getQuantityString(R.plurals.relatedJobCount, autofillId, autofillId),
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.h2.bold()
    )
    Spacer(Modifier.height(24.dp))
}

/**
 * Gives 24dp, a divider inset 24dp at each side, then 24dp, so 48dp of space in total around the
 * line.
 */
@Composable
private fun spaceWithLine() {
    Spacer(Modifier.height(24.dp))
    Divider(Modifier.padding(horizontal = 24.dp))
    Spacer(Modifier.height(24.dp))
}

@Composable
private fun successfulSubmitView(
    data: RelatedJobsViewState.RelatedJobsLoaded,
    clock: Clock,
    dispatcher: JobListImpressionDispatcher,
    onShowDetails: () -> Unit,
) {
    // Screen-view tracking is attached only in the loaded case, not while loading, refreshing or
    // in error.
    screenViewEffect(onScreenShown = { trackApplySuccess() })

    val state = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Impression tracking for the list is recreated only when the list state or scope changes
    remember(state, scope) {
        JobListImpressionTracker(
            dataOffset = 2,
            impressionDispatcher = dispatcher,
            viewState = state,
            clock = clock,
            scope = scope
        )
    }

    LazyColumn(state = state) {
        populateSuccessfulList(data, onShowDetails)
    }
}

/**
 * scrollTo suspends, so it is launched in the given scope; maxValue is read when the coroutine
 * runs, after the column has measured its content.
 */
private fun animateScrollToEnd(
    scope: CoroutineScope,
    scrollState: ScrollState
) {
    scope.launch {
        scrollState.scrollTo(
            scrollState.maxValue
        )
    }
}

/**
 * Internal and shared by three of the four view-state cases, so changes here alter all of them.
 */
@Composable
internal fun applicationSubmittedItemView() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(40.dp))
        Image(
            painter = painterResource(R.drawable.ic_apply_success),
            contentDescription = null
        )
        Spacer(Modifier.height(36.dp))
        Text(
            modifier = Modifier.padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2.bold(),
            text = stringResource(R.string.ApplySubmittedSuccessful)
        )

        Spacer(Modifier.height(24.dp))
        Text(
            modifier = Modifier.padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.regular().copy(lineHeight = 24.sp),
            text = stringResource(R.string.ApplySubmittedSubheading)
        )
    }
}

/**
 * Only reached when there are no related jobs and feedback was already submitted; the test tag
 * lets UI tests find the button.
 */
@Composable
private fun backToSearchResultView(
    onShowDetails: () -> Unit
) {
    Spacer(Modifier.height(32.dp))

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        BackToSearchButton(
            onClick = onShowDetails,
            testTag = "backToSearchButton"
        ) {
            // The button's content is supplied by buttonLambda, which receives this content
            // lambda's receiver.
            ApplicationSubmittedComposables.buttonLambda(this)
        }
    }
}

/**
 * Adapts the job's view-state callbacks to jobCard; onLongPress and onJobApply are nullable, so
 * when either is null, tapping the matching action does nothing.
 */
@Composable
private fun jobItemView(jobCardData: JobViewState) {
    jobCard(
        viewState = jobCardData.jobData,
        getId = { jobCardData.onLongPress?.invoke() },
        toggleSaveJob = { jobCardData.onSaveJob() },
        doOnLoadJobDetail = { jobCardData.onLoadJobDetail() },
        apply = { jobCardData.onJobApply?.invoke() },
    )
}
