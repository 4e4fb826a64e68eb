/*
 * Samples which job cards of a lazy paging list are on screen and passes their layout to an
 * ImpressionDispatcher. Building the tracker launches a coroutine in the given scope. That
 * coroutine waits 250 ms, then every 250 ms reads the list's layoutInfo, collects items whose key
 * starts with the job card tag and dispatches them with the clock's current millis. It runs until
 * the scope is cancelled.
 */
package app.jobs.impressions

import app.search3.JobListItem
import com.dorvodex.android.analytics.impression.PositionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import androidx.paging.compose.LazyPagingItems
import searchresults.view.SearchResultTag
import java.time.Clock
import androidx.compose.foundation.lazy.LazyListState

internal class FreshJobImpressionTracker(
  private val indexOffset: Int,
  private val lazyPagingItems: LazyPagingItems<JobListItem>,
  private val impressionDispatcher: ImpressionDispatcher,
  private val viewState: LazyListState,
  private val clock: Clock,
  scope: CoroutineScope,
) {

  /**
   * Construction has a side effect: polling starts at once and lives as long as the scope.
   */
  init {
    scope.launch { pollImpressions() }
  }

  /**
   * The loop never exits on its own. Cancellation reaches it at delay or yield.
   */
  private suspend fun pollImpressions() {
    delay(250)
    yield()
    while (true) {
      dispatchVisibleImpressions(clock.instant().toEpochMilli())
      delay(250)
      yield()
    }
  }

  private fun dispatchVisibleImpressions(timestamp: Long) {
    // Skips the tick when the list has no items at all.
    if (viewState.layoutInfo.totalItemsCount == 0) return

    val visibleRange = visibleItemRange()
    val viewAttributes = mutableListOf<ImpressionItem>()
    visibleRange.mapNotNull { rangeIndex ->
      val indexInData = rangeIndex - indexOffset
      // visibleItemsInfo is indexed from the first visible item, so with first 4, rangeIndex 6
      // reads slot 2. getOrNull skips slots that are missing.
      viewState.layoutInfo.visibleItemsInfo.getOrNull(rangeIndex - visibleRange.first)?.let { itemInfo ->
        if (itemInfo.key.toString().startsWith(SearchResultTag.JobCard.tag)) {
          viewAttributes.add(
            ImpressionItem(
              top = itemInfo.offset,
              height = itemInfo.size,
              dataIndex = indexInData,
              positionType = PositionType.fromRangeIndex(visibleRange, rangeIndex),
              item = lazyPagingItems.peek(indexInData),
            )
          )
        }
      }
    }

    // Nothing is dispatched on a tick with no job cards in view.
    if (viewAttributes.isNotEmpty()) {
      impressionDispatcher.dispatchImpressions(
        timestamp,
        viewAttributes,
        visibleItemCount(),
      )
    }
  }

  private fun visibleItemCount(): Int =
    viewState.layoutInfo.viewportEndOffset - viewState.layoutInfo.viewportStartOffset

  private fun visibleItemRange(): IntRange {
    // -1 marks an empty visible list. isValidRange then turns first..last into IntRange.EMPTY.
    val first = viewState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: -1
    val last = viewState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
    val range = first..last
    return if (range.isValidRange()) range else IntRange.EMPTY
  }

  private fun IntRange.isValidRange(): Boolean = first != -1 && last != -1
}
