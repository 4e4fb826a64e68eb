/*
 * Reports impressions to Analytica by overriding the reporting and filtering hooks of
 * ImpressionTrackerBase. An edge item passes the visibility filter only when it lies fully inside
 * the container. The duration filter accepts gaps of at least 500. Reported impressions are
 * grouped first by their parent search tracking params and then by impression type, so each search
 * and type pair yields a single event.
 */
package com.dorvodex.android.analytics.impression

import com.dorvodex.android.analytics.Analytica
import com.dorvodex.android.ng.domain.SearchTrackingParams
import timber.log.Timber

class AnalyticaImpressionTracker :
    ImpressionTrackerBase<Impression>("AnalyticaImpressionTracker") {

    companion object {

        private const val VIEW_STATE_KEY = "AnalyticaImpressionTracker"

        private const val VISIBLE_DURATION_THRESHOLD = 500
    }

    /**
     * The sequence is turned into a list once, so it can be checked, logged and grouped without
     * being iterated again. An empty batch sends nothing.
     */
    override fun trackImpression(impressions: Sequence<Impression>) {
        val allImpressions = impressions.toList()
        if (allImpressions.isEmpty()) return
        allImpressions.forEach { Timber.i("Impression: %s", it.jobId) }
        val impressionsBySearchParams = allImpressions
            .groupBy { it.trackingParams.parent }
        impressionsBySearchParams.forEach {
            groupByImpressionType(it)
        }
    }

    private fun groupByImpressionType(
        entry: Map.Entry<SearchTrackingParams, List<Impression>>
    ) {
        // Each type inside one search group is dispatched on its own; e.g. three JOB and two
        // SALARY_GRAPH impressions with the same params give one ImpressionEvent holding three
        // entries and one SalaryGraphImpressionEvent.
        entry.value.groupBy { it.type }.forEach {
            when (it.key) {
                ImpressionType.JOB -> dispatchJobImpressions(
                    impressions = it.value,
                    searchTrackingParams = entry.key
                )
                ImpressionType.SALARY_GRAPH -> dispatchSalaryGraphImpressions(
                    impressions = it.value,
                    searchTrackingParams = entry.key
                )
            }
        }
    }

    private fun dispatchJobImpressions(
        impressions: List<Impression>,
        searchTrackingParams: SearchTrackingParams,
    ) {
        Analytica.ImpressionEvent(
            searchTrackingParams = searchTrackingParams,
            impressions = impressions,
        ).track()
    }

    private fun dispatchSalaryGraphImpressions(
        impressions: List<Impression>,
        searchTrackingParams: SearchTrackingParams,
    ) {
        // Only the last salary graph impression of the group is sent, and earlier ones in the same
        // batch are not reported.
        Analytica.SalaryGraphImpressionEvent(
            searchTrackingParams = searchTrackingParams,
            impression = impressions.last()
        ).track()
    }

    /**
     * A first item needs its top at or below the container top, and a last item needs its bottom
     * within the container height; e.g. viewTop 900 with height 200 in a 1000-high container
     * fails. Middle items always pass.
     */
    override fun filterByVisibility(snapshot: Snapshot, impression: Impression): Boolean {
        val visible = when (impression.positionType) {
            PositionType.First -> impression.viewTop >= 0
            PositionType.Last -> impression.viewTop + impression.viewHeight <= snapshot.containerHeight
            PositionType.Middle -> true
        }
        return visible
    }

    /**
     * E.g. stamps 1000 and 1499 differ by 499 and fail, while 1000 and 1500 pass.
     */
    override fun filterByVisibleDuration(currentTimeStamp: Long, timeStamp: Long): Boolean {
        return (currentTimeStamp - timeStamp) >= VISIBLE_DURATION_THRESHOLD
    }
}
