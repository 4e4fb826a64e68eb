/*
 * Sends one ad-snippet-viewed call to HubbleTracker per impression, with no grouping. The position
 * check is looser than Analytica's, needing only the midpoint of an edge item inside the
 * container, but the duration threshold is 1000 rather than 500.
 */
package com.dorvodex.android.analytics.impression

import com.dorvodex.android.analytics.HubbleTracker
import timber.log.Timber

class HubbleImpressionTracker(private val hubbleTracker: HubbleTracker) :
    ImpressionTrackerBase<Impression>("HubbleImpressionTracker") {

    companion object {
        private const val VIEW_STATE_KEY = "HubbleImpressionTracker"

        private const val VISIBLE_DURATION_THRESHOLD: Int = 1000
    }

    override fun trackImpression(impressions: Sequence<Impression>) {
        impressions.forEach { impression ->
            Timber.i("Impression: %s", impression.jobId)
            hubbleTracker.trackAdSnippetViewed(impression)
        }
    }

    override fun filterByVisibility(snapshot: Snapshot, impression: Impression): Boolean {
        return when (impression.positionType) {
            // viewTop -40 with height 100 gives a midpoint of 10.0, so the item passes.
            PositionType.First -> impression.viewTop + impression.viewHeight / 2.0 >= 0.0
            // Halving in Double keeps odd heights exact: viewTop 950 and height 101 in a 1000-high
            // container give 1000.5, so the item fails.
            PositionType.Last -> impression.viewTop + impression.viewHeight / 2.0 <= snapshot.containerHeight.toDouble()
            PositionType.Middle -> true
        }
    }

    override fun filterByVisibleDuration(currentTimeStamp: Long, timeStamp: Long): Boolean {
        return (currentTimeStamp - timeStamp) >= VISIBLE_DURATION_THRESHOLD
    }
}
