/*
 * Each scan arrives as one batch, so every card shares one timestamp and viewport height.
 */
package app.jobs.analytics

/**
 * Receives the job cards JobListImpressionTracker saw on screen, with the time of the scan and the
 * viewport height in pixels.
 */
interface ImpressionDispatcher {
    fun dispatchImpressions(timestampMillis: Long, items: List<MatchJobViewAttributes>, viewportHeightPx: Int)
}
