/*
 * Tracks one job in search results. The ISearchTrackingParams members are delegated to the
 * search-level parent, while sectionedIndex, the tokens and the SOL metadata belong to this job
 * alone. The extensions below combine sectionedIndex with sectionSizes and pageNumber, which are
 * read through that delegation.
 */
package com.dorvodex.android.ng.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JobTrackingParams(
    val parent: SearchTrackingParams,
    val sectionedIndex: SectionedIndex,
    val impressionToken: String? = null,
    val clickToken: String? = null,
    val solMetaData: SolMetadata? = null
) : ISearchTrackingParams by parent, Parcelable {

    companion object {
        /**
         * Fallback with no search data and no position; the tokens and metadata stay null.
         */
        val EMPTY = JobTrackingParams(
            parent = SearchTrackingParams.EMPTY,
            sectionedIndex = SectionedIndex.EMPTY
        )

        fun createForDeepLink(
            siteId: String,
            sourcePage: SourcePage,
            keywords: String?,
            location: String?,
            abExperiments: Set<String>
        ): JobTrackingParams {
            // Missing keywords or location become empty strings because SearchTrackingParams holds
            // them as non-null values.
            val searchTrackingParams = SearchTrackingParams(
                keywords = keywords ?: "",
                location = location ?: "",
                searchSourcePage = sourcePage,
                siteId = siteId,
                serverExperimentTags = abExperiments
            )

            // A deep-linked job has no place in a result list, so it gets an empty index and no
            // tokens.
            return JobTrackingParams(
                parent = searchTrackingParams,
                sectionedIndex = SectionedIndex.EMPTY
            )
        }
    }
}

fun JobTrackingParams.analyticaRank(): Int =
    sectionedIndex.toAnalyticaRank(sectionSizes, pageNumber)

fun JobTrackingParams.analyticaSourcePage(sourcePage: SourcePage): String {
    return sectionedIndex.overrideAnalyticaSourcePage(sourcePage)
}

/**
 * Uses the same sectionSizes and pageNumber as analyticaRank; only the SectionedIndex conversion
 * differs.
 */
fun JobTrackingParams.solRank(): Int =
    sectionedIndex.toSolRank(sectionSizes, pageNumber)
