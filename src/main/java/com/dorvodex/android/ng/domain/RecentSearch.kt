/*
 * Wraps SearchParams with a job count, but equality and hashing look only at siteId, keywords and
 * location. Two entries that differ just in jobCount or freshness are therefore equal.
 */
package com.dorvodex.android.ng.domain

import com.dorvodex.android.features.common.domain.model.SearchParams

data class RecentSearch(
    val searchParams: SearchParams,
    val jobCount: Int = 0
) {
    /**
     * Builds a NewJobs freshness from the stamps, which may be null, and leaves jobCount at 0.
     */
    constructor(
        siteId: String,
        keywords: String,
        location: String,
        stamps: SearchTimeStamps?
    ) : this(
        searchParams = SearchParams(siteId, keywords, location, freshness = SearchFreshness.NewJobs(stamps))
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RecentSearch

        return when {
            searchParams.siteId != other.searchParams.siteId -> false
            searchParams.keywords != other.searchParams.keywords -> false
            searchParams.location != other.searchParams.location -> false
            else -> true
        }
    }

    /**
     * Hashes the same three fields that equals compares, so equal entries always get equal hash
     * codes.
     */
    override fun hashCode(): Int {
        var result = searchParams.siteId.hashCode()
        result = 31 * result + searchParams.keywords.hashCode()
        result = 31 * result + searchParams.location.hashCode()
        return result
    }
}
