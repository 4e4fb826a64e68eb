/*
 * Shows a job's details as a loading screen, an error screen or a scrollable list, chosen from
 * JobDetailViewState. In the list case it keeps one LazyListState, which is shared by the
 * LazyColumn and the salary-graph impression callback. That callback also gets the clock and a
 * coroutine scope, and it is invoked only while the list is not scrolling. Each JobDetailItem
 * becomes a row composable, and related-search rows pass selections to onSearchSelected.
 */
package jobdetail.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import app.salary.chart.SalarySuggestionChart
import Oe.ErrorScreen
import Oe.LoadingScreen
import jobdetail.JobDetailItem
import jobdetail.JobDetailViewState
import com.dorvodex.android.features.common.domain.model.SearchParams
import java.time.Clock
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun JobDetailsContent(
    topPadding: Dp,
    bottomPadding: Dp,
    jobDetailViewState: JobDetailViewState,
    onSalaryGraphImpression: (LazyListState, Clock, CoroutineScope) -> Unit,
    onSearchSelected: (SearchParams) -> Unit,
    clock: Clock
) {

    // Loading is checked first, so when both loading and errorType are set, only the loading
    // screen appears.
    when {
        jobDetailViewState.loading -> {
            LoadingScreen()
        }
        jobDetailViewState.errorType != null -> {
            ErrorScreen(state = jobDetailViewState.errorType)
        }
        else -> {
            val listState = rememberLazyListState()
            // isScrollInProgress is snapshot state, so this branch recomposes as scrolling starts
            // and stops. Once a scroll ends, SalaryGraphImpression re-enters composition with
            // fresh remembered values, so the callback runs again.
            if (!listState.isScrollInProgress) {
                SalaryGraphImpression(
                    listState = listState, clock = clock, onSalaryGraphImpression = onSalaryGraphImpression
                )
            }

            LazyColumn(
                modifier = Modifier.testTag("jobDetailsLazyColumn").fillMaxWidth(), state = listState, contentPadding = PaddingValues(
                    top = topPadding, bottom = bottomPadding
                )
            ) {
                addJobItems(jobDetailViewState, onSearchSelected)
            }
        }
    }
}

private fun LazyListScope.addJobItems(
    jobDetailViewState: JobDetailViewState, onSearchSelected: (SearchParams) -> Unit
) {
    // Items are keyed by their index, so a row's saved state follows its position rather than its
    // content. A Placeholder item renders the related-search header.
    itemsIndexed(
        items = jobDetailViewState.jobDetail, key = { index, _ -> index }
    ) { _, item ->
        when (item) {
            is JobDetailItem.JobHeader -> JobHeader(headerItem = item)
            is JobDetailItem.JobDescriptionContent -> JobDescriptionContentItemView(
                jobDescriptionContent = item
            )
            is JobDetailItem.JobDescriptionHeader -> JobDescriptionHeaderItemView(
                jobDescriptionHeader = item
            )
            is JobDetailItem.SalarySuggestionView -> SalarySuggestionChart(
                salarySuggestionViewState = item.salarySuggestionViewState
            )
            is JobDetailItem.Placeholder -> RelatedSearchHeader()

            is JobDetailItem.RelatedSearch -> RelatedSearchItemView(
                searchParams = item.searchParams, onSearchSelected = onSearchSelected
            )
        }
    }
}

@Composable
private fun SalaryGraphImpression(listState: LazyListState, onSalaryGraphImpression: (LazyListState, Clock, CoroutineScope) -> Unit, clock: Clock, ) {
    // This scope is cancelled when SalaryGraphImpression leaves composition, for example when a
    // scroll starts, so work the callback launches in it stops then.
    val coroutineScope = rememberCoroutineScope()
    // Reports the impression only once per list state and coroutine scope.
    remember(listState, coroutineScope) {
        onSalaryGraphImpression(listState, clock, coroutineScope)
        mutableStateOf(Unit)
    }
}
