package app.jobs.analytics

import androidx.compose.foundation.lazy.LazyListState
import androidx.paging.compose.LazyPagingItems
import app.onplatform.view.JobListItem
import app.onplatform.view.JobListItem.UIMatchJobItem as JobCardItem
import com.dorvodex.android.analytics.impression.PositionType
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import searchresults.view.ViewType

/**
 * Periodically scans the visible items of a job list and dispatches impressions for the job cards among them.
 */
class JobListImpressionTracker(
    private val firstIndex: Int,
    private val lazyPagingItems: LazyPagingItems<JobListItem>,
    private val dispatcher: ImpressionDispatcher,
    private val viewState: LazyListState,
    private val clock: Clock,
    private val scope: CoroutineScope
) {

    /**
     * Polling starts as soon as the tracker is built and stops only when scope is cancelled.
     */
    init {
        scope.launch {
            pollLoop()
        }
    }

    private suspend fun pollLoop() {
        // The first scan waits one interval so the list can lay out before it is measured.
        delay(timeMillis = DELAY_BETWEEN_SCANS)
        yield()

        while (true) {
            dispatchVisibleImpressions(clock.instant().toEpochMilli())
            delay(timeMillis = DELAY_BETWEEN_SCANS)
            yield()
        }
    }

    /**
     * Scans the visible list items and dispatches impressions for job cards.
     * Uses [lazyPagingItems] to look up the JobListItem behind each visible item.
     */
    private fun dispatchVisibleImpressions(
        visibleTimestampMillis: Long
    ) {
        if (viewState.layoutInfo.totalItemsCount == 0) return

        val visibleItems = mutableListOf<MatchJobViewAttributes>()
        val currentRange = visibleRange()

        for (itemIndex in currentRange) {
            // List indices include firstIndex leading items not backed by paged data; with
            // firstIndex 1, list item 5 maps to data item 4.
            val dataIndex = itemIndex - firstIndex
            // Assumes visibleItemsInfo is contiguous, so the offset from the first visible index
            // is its position in that list.
            val indexInVisible = itemIndex - currentRange.first

            val itemInfo = viewState.layoutInfo.visibleItemsInfo.getOrNull(indexInVisible) ?: continue
            // Leading and trailing items are not paged data.
            if (dataIndex !in 0 until lazyPagingItems.itemCount) continue
            // Reading through the index operator may also make paging load around this position.
            val jobListItem = lazyPagingItems[dataIndex] ?: continue

            // Both checks are needed: the content type marks a job card slot, and the item type
            // guarantees the JobCardItem cast.
            if (itemInfo.contentType == ViewType.JobCard.value && jobListItem is JobCardItem) {
                visibleItems += MatchJobViewAttributes(
                    item = jobListItem,
                    top = itemInfo.offset,
                    height = itemInfo.size,
                    dataIndex = dataIndex,
                    positionType = PositionType.fromRangeIndex(currentRange, itemIndex)
                )
            }
        }

        if (visibleItems.isNotEmpty()) {
            dispatcher.dispatchImpressions(
                timestampMillis = visibleTimestampMillis,
                items = visibleItems,
                viewportHeightPx = visibleCount()
            )
        }
    }

    /** Viewport height from the layout info. */
    private fun visibleCount(): Int {
        // Returns the viewport height in pixels, not an item count; 0 to 1800 gives 1800.
        return viewState.layoutInfo.viewportEndOffset - viewState.layoutInfo.viewportStartOffset
    }

    /** Index range of the visible items, or an empty range if there are none. */
    private fun visibleRange(): IntRange {
        val firstVisibleIndex = viewState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: -1
        val lastVisibleIndex = viewState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
        val range = IntRange(firstVisibleIndex, lastVisibleIndex)
        // An empty visible list yields -1 for both ends, which is mapped to an empty range so the
        // loop runs zero times.
        return if (!isValidRange(range)) IntRange.EMPTY else range
    }

    private fun isValidRange(range: IntRange): Boolean = range.first != -1 && range.last != -1

    private companion object {
        /** Interval between two scans of the visible items. */
        private const val DELAY_BETWEEN_SCANS = 250L
    }
}
