package com.dorvodex.android.ng.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Represents filters around freshness of search results
 *
 */
@Serializable
sealed class SearchFreshness: Parcelable {

    /**
     * All jobs will be returned, regardless of their age
     */
    @Serializable
    @Parcelize
    object AllJobs : SearchFreshness()

    /**
     * Only newer jobs will be returned
     *
     * @property timeStamps Timestamps relevant to a user's job search, used for freshness filters
     */
    @Serializable
    @Parcelize
    class NewJobs(
        var timeStamps: SearchTimeStamps? = null
    ) : SearchFreshness() {
        // All instances are equal, regardless of their time stamps
        override fun equals(other: Any?): Boolean {
            // Equality ignores timeStamps, so a NewJobs filter with fresh timestamps still matches
            // one restored with older or null timestamps, and filter comparisons do not change
            // when timestamps are refreshed.
            return other is NewJobs
        }

        override fun hashCode(): Int {
            // A fixed hash keeps hashCode consistent with equals: since every NewJobs is equal,
            // every instance must share one hash.
            return 428146984
        }
    }
}
