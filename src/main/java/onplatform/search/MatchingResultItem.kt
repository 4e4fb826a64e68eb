/*
 * Sealed row type for matched-job pages, letting adapters branch on header rows and job rows.
 */
package onplatform.search

import app.jobs.SearchResultItem

/**
 * One row of the matching jobs pages: the result count heading the first page, or a job.
 */
sealed class MatchingResultItem {
    data class ResultsMetadata(val count: Int) : MatchingResultItem()

    data class JobResult(val jobData: SearchResultItem) : MatchingResultItem()
}
