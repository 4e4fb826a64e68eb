/*
 * Read-only values describing one results page for tracking. Only currency, flightId and
 * searchTrackingToken may be null; the others are non-null.
 */
package com.dorvodex.android.ng.domain

/**
 * Search context attached to tracking: page position, tokens, source page and section sizes.
 */
interface ISearchTrackingParams {
    val currency: String?

    val flightId: String?

    val keywords: String

    val location: String

    val pageNumber: Int

    val pageSize: Int

    val searchId: String

    val searchRequestToken: String

    val searchSourcePage: SourcePage

    val searchTrackingToken: String?

    val sectionSizes: SectionSizes

    val siteId: String

    val tk: String

    val totalJobs: Int
}
