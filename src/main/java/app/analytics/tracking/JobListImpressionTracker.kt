/*
 * Polls a Compose lazy list every 250 ms from a coroutine launched at construction. On each pass
 * it collects the visible items whose keys mark them as job cards and hands their offsets, sizes,
 * data indexes and position types to the impression dispatcher. The loop runs inside the supplied
 * scope, so cancelling that scope stops it. Each pass reads the list's current layout info afresh,
 * so nothing is carried between passes.
 */
package app.analytics.tracking

import searchresults.view.WizardState
import com.dorvodex.android.analytics.impression.JobListImpressionDispatcher
import com.dorvodex.android.analytics.impression.PositionType
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import androidx.compose.foundation.lazy.LazyListState

internal class JobListImpressionTracker(
    private val dataOffset: Int,
    private val impressionDispatcher: JobListImpressionDispatcher,
    private val viewState: LazyListState,
    private val clock: Clock,
    private val scope: CoroutineScope,
) {

    init {
        scope.launch {
            trackVisibleImpressions()
        }
    }

    // Checks the visible items at a fixed interval for as long as the scope is active.
    private suspend fun trackVisibleImpressions() {
        // The first check waits one full interval, and delay throws when the scope is cancelled,
        // which is the only way this otherwise endless loop ends.
        delay(POLL_INTERVAL_MS)
        yield()
        while (true) {
            dispatchVisibleImpressions(clock.instant().toEpochMilli())
            delay(POLL_INTERVAL_MS)
            yield()
        }
    }

    /**
     * Each visible list index gives two numbers: its position inside visibleItemsInfo (index minus
     * the range start) and its data index after removing the leading dataOffset items. For
     * example, with items 3..7 visible and dataOffset 2, index 5 reads visibleItemsInfo[2] and is
     * reported with dataIndex 3.
     */
    private fun dispatchVisibleImpressions(timestamp: Long) {
        // A list with no items has nothing visible, so the pass ends before any range is built.
        if (viewState.layoutInfo.totalItemsCount == 0) return
        val impressionsVisible = mutableListOf<ViewAttributes>()
        with(visibleRange()) {
            mapNotNull { rangeIndex ->
                val index = rangeIndex - dataOffset
                val offSetIndex = rangeIndex - first
                viewState.layoutInfo.visibleItemsInfo.getOrNull(offSetIndex)?.let {
                    val key = it.key.toString()
                    if (key.startsWith(WizardState.JobCard.prefix())) {
                        impressionsVisible.add(
                            ViewAttributes(
                                top = it.offset,
                                height = it.size,
                                dataIndex = index,
                                positionType = PositionType.fromRangeIndex(this, rangeIndex),
                            ),
                        )
                    }
                }
            }
        }
        // The dispatcher is called only when at least one job card was seen in this pass.
        if (impressionsVisible.isNotEmpty()) {
            impressionDispatcher.dispatchImpressions(timestamp, impressionsVisible, getVisibleCount())
        }
    }

    /**
     * The span between the viewport's start and end offsets along the scroll axis, passed as the
     * dispatcher's third argument.
     */
    private fun getVisibleCount() = viewState.layoutInfo.viewportEndOffset - viewState.layoutInfo.viewportStartOffset

    private fun visibleRange(): IntRange {
        val first = viewState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: -1
        val last = viewState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
        val visibleRange = IntRange(first, last)
        // Both ends fall back to -1 only when visibleItemsInfo is empty, and that case becomes an
        // empty range, so the mapping loop does nothing.
        return if (!isValidRange(visibleRange)) IntRange.EMPTY else visibleRange
    }

    private fun isValidRange(range: IntRange) = range.first != -1 && range.last != -1

    private companion object {
        const val POLL_INTERVAL_MS = 250L
    }
}
