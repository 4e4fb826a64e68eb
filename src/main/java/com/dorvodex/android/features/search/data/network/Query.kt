/*
 * Converts a saved recent search into one query entry of a feed request, formatting its timestamp
 * as a string.
 */
package com.dorvodex.android.features.search.data.network

import com.dorvodex.android.ng.domain.RecentSearch
import com.dorvodex.android.ng.domain.SearchFreshness
import app.util2.formatInstantToSeconds
import app.util2.now
import com.google.gson.annotations.SerializedName

data class Query(
    @field:SerializedName("keywords") val keywords: String,
    @field:SerializedName("location") val location: String,
    @field:SerializedName("lastExecutedTime") val lastExecutedTime: String,
) {
    companion object {
        // Uses the search's last access time when it tracks new jobs, otherwise the current time.
        fun from(recentSearch: RecentSearch): Query {
            // Only a NewJobs freshness carries timestamps; any other freshness gives null here.
            val timestamps =
                (recentSearch.searchParams.freshness as? SearchFreshness.NewJobs)?.timeStamps
            // A null lastAccess also falls back to now, so lastExecutedTime always has a value.
            val lastAccessTimestamp = timestamps?.lastAccess ?: now()
            return Query(
                keywords = recentSearch.searchParams.keywords,
                location = recentSearch.searchParams.location,
                lastExecutedTime = lastAccessTimestamp.formatInstantToSeconds(),
            )
        }
    }
}
