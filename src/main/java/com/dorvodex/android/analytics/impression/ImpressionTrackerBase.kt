/*
 * Decides which jobs in each snapshot have stayed visible long enough, and reports each job id at
 * most once until reset. Subclasses supply the visibility test, the duration rule and the
 * reporting. Reported ids survive Bundle save and restore, but first-seen times do not.
 */
package com.dorvodex.android.analytics.impression

import android.os.Bundle
import util.ident

abstract class ImpressionTrackerBase<T>(
    private val trackedIdsKey: String
) : IImpressionTracker<Snapshot> {

    /**
     * Ids already reported. Insertion order is kept, so the saved array lists them in reporting
     * order.
     */
    private val trackedIds = LinkedHashSet<String>()

    /**
     * Time each currently visible job id was first seen. It is rebuilt on every accept.
     */
    private var timestamps: MutableMap<String, Long> = LinkedHashMap()

    override fun accept(snapshot: Snapshot) {
        // The first map is eager, so every lookup finishes before the map is cleared and refilled.
        // A job absent from one snapshot loses its first-seen time and restarts its timer if it
        // returns. The sequence is lazy, so ids join trackedIds only as trackImpression iterates
        // it.
        snapshot.impressions
            .filter { filterByVisibility(snapshot, it) }
            .map { it to (timestamps[it.jobId] ?: snapshot.timestamp) }
            .also { list ->
                list
                    .map { (job, timestampFirstSeen) -> job.jobId to timestampFirstSeen }
                    .toMap(timestamps.apply { clear() })
            }
            .asSequence()
            .filter { (_, timestampFirstSeen) -> filterByVisibleDuration(snapshot.timestamp, timestampFirstSeen) }
            .map { (job, _) -> job }
            .filter { it.jobId !in trackedIds }
            .onEach { trackedIds += it.jobId }
            .let { trackImpression(it) }
    }

    override fun reset() {
        resetTiming()
        trackedIds.clear()
    }

    override fun resetTiming() {
        timestamps.clear()
    }

    override fun saveInstanceState(prefix: String, outState: Bundle) {
        outState.putStringArray(
            prefix ident trackedIdsKey,
            trackedIds.toTypedArray()
        )
    }

    /**
     * Restored ids are added to those already held; they do not replace them.
     */
    override fun restoreInstanceState(prefix: String, instanceState: Bundle) {
        instanceState
            .getStringArray(prefix ident trackedIdsKey)
            ?.let { trackedIds += it }
    }

    protected abstract fun filterByVisibility(snapshot: Snapshot, job: Impression): Boolean
    protected abstract fun filterByVisibleDuration(timestampNow: Long, timestampFirstSeen: Long): Boolean
    protected abstract fun trackImpression(impressions: Sequence<Impression>)
}
