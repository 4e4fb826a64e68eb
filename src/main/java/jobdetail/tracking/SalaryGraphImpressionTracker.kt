/*
 * Polls the job-detail lazy list every 250 ms while its coroutine scope is active. On each pass it
 * reads the current layout info afresh and finds the visible item whose key equals the salary
 * suggestion item's index in the view state. For that item it sends the offset, size, index and
 * position type, plus the viewport length, to the view model. Nothing is carried between passes.
 */
package jobdetail.tracking

import androidx.compose.foundation.lazy.LazyListState
import app.zentelio.JobDetailViewModel
import com.dorvodex.android.analytics.impression.PositionType
import jobdetail.JobDetailItem
import jobdetail.JobDetailViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import java.time.Clock

/**
 * Implements analytic logging for the salary graph displayed on job details
 */
class SalaryGraphImpressionTracker(
    private val jobDetailsViewModel: JobDetailViewModel,
    private val lazyListState: LazyListState,
    private val clock: Clock,
    scope: CoroutineScope,
    private val jobDetailsViewState: JobDetailViewState,
) {
    init {
        // Polling starts as soon as the object is built and stops only when the scope is
        // cancelled, since delay then throws CancellationException.
        scope.launch { pollImpressions() }
    }

    private suspend fun pollImpressions() {
        delay(POLLING_INTERVAL_MS)
        yield()

        while (true) {
            recordVisibleImpressions(
                clock.instant().toEpochMilli(),
            )
            delay(POLLING_INTERVAL_MS)
            yield()
        }
    }

    private fun recordVisibleImpressions(epochMillis: Long) {
        // Nothing to record while the list is empty
        if (lazyListState.layoutInfo.totalItemsCount == 0) return
        val range = visibleIndexRange()
        range.forEach {
            // Converts an absolute index into a position in visibleItemsInfo. For example, with
            // visible indices 3..6, index 5 maps to position 2; getOrNull skips any index with no
            // matching entry.
            val layoutIndex = it - range.first
            lazyListState.layoutInfo.visibleItemsInfo.getOrNull(layoutIndex)?.let { itemInfo ->

                if (itemInfo.key == findSalaryItemIndex()) {
                    jobDetailsViewModel.trackAttributes(
                        epochMillis,
                        ViewAttributes(
                            top = itemInfo.offset,
                            height = itemInfo.size,
                            dataIndex = it,
                            positionType = PositionType.fromRangeIndex(
                                range,
                                it,
                            ),
                        ),
                        computeDataOffset(),
                    )
                }
            }
        }
    }

    /**
     * The viewport length, for example end 1800 minus start 0 gives 1800.
     */
    private fun computeDataOffset() =
        lazyListState.layoutInfo.viewportEndOffset - lazyListState.layoutInfo.viewportStartOffset

    /**
     * Returns -1 when no item in the view state is a SalarySuggestionView.
     */
    private fun findSalaryItemIndex(): Int =
        jobDetailsViewState.jobDetail.indexOfFirst { it is JobDetailItem.SalarySuggestionView }

    /**
     * Returns the range of visible item indices, or an empty range when no items are visible.
     */
    private fun visibleIndexRange(): IntRange {
        val range = IntRange(
            lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: -1,
            lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1,
        )
        // Without this check, empty layout info would give IntRange(-1, -1), which holds the
        // single value -1. The empty range makes the caller's forEach do nothing instead.
        return if (range.isValid()) range else IntRange.EMPTY
    }

    private fun IntRange.isValid() = first != -1 && last != -1

    private companion object {
        const val POLLING_INTERVAL_MS = 250L
    }
}
