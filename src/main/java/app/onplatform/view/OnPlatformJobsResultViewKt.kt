/*
 * Renders the on-platform matching results as a scaffold: the top bar shows a result count and a
 * profile-completion prompt, the body shows job cards or an empty screen, and an optional message
 * appears as a snackbar. One paged list feeds the header, the body and the impression tracker.
 * Item 0 is read as a header item that carries the total, so the body skips that index. A
 * LaunchedEffect keyed on the message shows the snackbar through the scaffold's own host state. On
 * resume, a screen view is tracked, and which screen is reported depends on whether the profile is
 * complete.
 */
package app.onplatform.view

import com.dorvodex.android.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.features.onplatform.presentation.OnPlatformMatchingFragment
import com.dorvodex.android.ng.domain.Screen
import app.inapp.trackLifecycle
import app.jobs.analytics.ImpressionDispatcher
import app.jobs.analytics.JobListImpressionTracker
import searchresults.view.ViewType as ItemContentType
import app.util2.getPluralOrString as getQuantityStringOrZero
import app.snackbar.CustomSnackBarHost as CustomSnackbarHost
import app.snackbar.SnackBarMessage
import theme.withBoldWeight
import java.time.Clock
import myjobs.screen.jobCard

@Composable
internal fun OnPlatformJobsResultView(
    viewState: OnPlatformViewState.OnPlatformMatching,
    lazyPagingItems: LazyPagingItems<JobListItem>,
    clock: Clock,
    impressionDispatcher: ImpressionDispatcher,
    snackBarMessage: SnackBarMessage?,
) {
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val scaffoldState: ScaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    // The tracker is remembered only against listState and coroutineScope, so a later
    // lazyPagingItems, dispatcher or clock is not picked up until one of those keys changes.
    val impressionTracker = remember(listState, coroutineScope) {
        JobListImpressionTracker(
            0,
            lazyPagingItems = lazyPagingItems,
            dispatcher = impressionDispatcher,
            viewState = listState,
            clock = clock,
            scope = coroutineScope,
        )
    }
    // The slot lambda captures the current message and draws the custom host only while that
    // message is non-null.
    val snackbarHost = platformMatchingJobsSnackBarHost(snackBarMessage)
    // The effect below must use the scaffold's own host state so that showSnackbar is rendered by
    // the host slot passed to Scaffold.
    val msgSnackbarHostState: SnackbarHostState = scaffoldState.snackbarHostState

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = { HeaderView(viewState.isProfileComplete, viewState.onClickOpenProfile, lazyPagingItems) },
        snackbarHost = snackbarHost,
    ) { paddingValues: PaddingValues ->
        when {
            // itemCount includes the header at index 0. A list holding only the header therefore
            // still takes this branch, and its body shows no cards.
            lazyPagingItems.itemCount != 0 -> OnPlatformMatchingItemsScreen(viewState.isProfileComplete, paddingValues, listState, lazyPagingItems)
            else -> OnPlatformMatchingEmptyScreen(viewState.isProfileComplete, viewState.onClickSearch)
        }
    }
    // Keyed on the message instance, so recomposing with the same message does not show it again.
    // A new message cancels a suspended showSnackbar and shows the new one.
    LaunchedEffect(snackBarMessage) {
        if (snackBarMessage != null) {
            // The message field is a string resource id, resolved here through the context's
            // resources.
            val message = context.resources.getString(snackBarMessage.message)
            msgSnackbarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
        }
    }
}

@Composable
private fun HeaderView(
    isComplete: Boolean,
    headerAction: () -> Unit,
    items: LazyPagingItems<JobListItem>,
) {
    val res = LocalContext.current.resources

    // With no items, a header with total 0 stands in, so the title and the no-results text below
    // still render. Otherwise the first paged item is taken as the header.
    val counter = when {
        items.itemCount > 0 -> items[0] as JobListItem.UIHeaderItem
        else -> JobListItem.UIHeaderItem(0)
    }

    Surface(
        elevation = 8.dp,
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
        ) {
            // The zero string id and the plural id are passed together with counter.total, which
            // is given twice.
            Text(
                text = res.getQuantityStringOrZero(
                    R.string.op_resultsHeader_zero,
                    R.plurals.op_resultsHeader,
                    counter.total,
                    counter.total,
                ),
                modifier = Modifier.padding(top = 40.dp),
                style = MaterialTheme.typography.h5.withBoldWeight(),
            )

            // Order matters here: an incomplete profile wins over the result count. For example,
            // an incomplete profile with total 5 still shows the no-profile text.
            val textResId = when {
                !isComplete -> R.string.op_new_noProfileOrPreferences
                counter.total == 0 -> R.string.op_new_noResults
                else -> R.string.op_new_header
            }

            // When the profile is incomplete, the bottom padding drops to 0 because the button
            // below adds its own 24dp bottom padding.
            Text(
                text = stringResource(textResId),
                modifier = Modifier.padding(
                    top = 16.dp,
                    bottom = if (isComplete) 16.dp else 0.dp,
                ),
                style = MaterialTheme.typography.body1,
            )

            if (!isComplete) {
                Button(
                    onClick = headerAction,
                    modifier = Modifier.padding(bottom = 24.dp),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    Text(text = stringResource(R.string.op_new_completeProfile))
                }
            }
        }
    }
}

@Composable
private fun OnPlatformMatchingItemsScreen(
    isComplete: Boolean,
    paddingValues: PaddingValues,
    listState: LazyListState,
    lazyPagingItems: LazyPagingItems<JobListItem>,
) {
    // Keyed on isComplete, so the lambda is rebuilt when completeness changes and a later resume
    // reports the matching screen.
    val trackSendEvent = remember(isComplete) {
        {
            val screen = when {
                isComplete -> Screen.OPMMatches
                else -> Screen.OPMMatchesIncompleteProfile
            }
            trackScreenView(OnPlatformMatchingFragment::class.java, screen)
        }
    }
    // The screen view is sent on each resume, not once per composition.
    trackLifecycle(onResume = trackSendEvent)

    LazyColumn(
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxSize(),
        state = listState,
        contentPadding = paddingValues,
    ) {
        // Every index, including the header at 0, shares one contentType value. Index 0 emits
        // nothing because its content is shown in the top bar.
        items(lazyPagingItems.itemCount, contentType = { ItemContentType.JobCard.value }) { index ->
            // The first item is the header, shown in the top bar instead
            if (index != 0) {
                // Reading an index through the paging items can trigger a page load. The result is
                // null while that position is not loaded yet, and such positions render nothing.
                val job = lazyPagingItems[index]
                if (job != null) {
                    // Items that are not match-job items are skipped without rendering.
                    if (job is JobListItem.UIMatchJobItem) {
                        val jobWithPosition: JobListItem.UIMatchJobItem = job
                        jobCard(
                            jobWithPosition.jobData,
                            jobWithPosition.onToggleSaveJob,
                            jobWithPosition.onClickJobCard,
                            jobWithPosition.onApplyJob,
                            jobWithPosition.onLongPress,
                        )
                    }
                }
            }
        }
    }
}

/**
 * When the message is null, the slot draws no host, which fits the effect above only calling
 * showSnackbar for a non-null message.
 */
@Composable
private fun platformMatchingJobsSnackBarHost(
    snackBarMessage: SnackBarMessage?,
): @Composable (SnackbarHostState) -> Unit = { hostState: SnackbarHostState ->
    if (snackBarMessage != null) {
        CustomSnackbarHost(hostState = hostState, type = snackBarMessage.type)
    }
}
