/*
 * Each sample arrives as one call, with the whole ImpressionItem list sharing one timestamp and
 * visibleItemCount.
 */
package app.jobs.impressions

/**
 * Receives the job cards that FreshJobImpressionTracker saw on screen, with the time of the sample
 * and the height of the visible list.
 */
interface ImpressionDispatcher {
    fun dispatchImpressions(timestamp: Long, attributes: List<ImpressionItem>, visibleItemCount: Int)
}
