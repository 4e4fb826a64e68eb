/*
 * Holds the values describing one search for tracking, and is parcelable so it can be passed
 * between Android components. Every field except siteId has a default. Server experiment tags stay
 * private and are exposed only through their overlap with client tags.
 */
package com.dorvodex.android.ng.domain

import android.os.Parcelable
import com.dorvodex.android.ng.domain.SearchTrackingParams.Companion.UNKNOWN_SEARCH_REQUEST_TOKEN
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchTrackingParams(
    override val keywords: String = "",
    override val location: String = "",
    override val searchId: String = "",
    override val searchRequestToken: String = UNKNOWN_SEARCH_REQUEST_TOKEN,
    override val tk: String = "",
    override val pageNumber: Int = 0,
    override val pageSize: Int = 0,
    override val totalJobs: Int = 0,
    override val searchSourcePage: SourcePage = SourcePage.Unknown,
    override val sectionSizes: SectionSizes = SectionSizes.EMPTY,
    override val flightId: String? = null,
    override val searchTrackingToken: String? = null,
    override val siteId: String,
    override val currency: String? = null,
    private val serverExperimentTags: Set<String> = emptySet(),
    val solMetaData: SolMetadata? = null,
) : ISearchTrackingParams, Parcelable {

    /**
     * Keeps only the tags present on both sides: server {a, b} with client [b, c] gives {b}, and
     * an empty client list gives an empty set.
     */
    fun getAbExperimentTags(clientExperimentTags: Iterable<String>): Set<String> {
        return serverExperimentTags.intersect(clientExperimentTags).toSet()
    }

    companion object {
        const val UNKNOWN_SEARCH_REQUEST_TOKEN = "00000000-0000-4000-8000-000000000000"
        /**
         * siteId has no default, so the empty instance passes a blank one.
         */
        val EMPTY = SearchTrackingParams(siteId = "")
    }
}
