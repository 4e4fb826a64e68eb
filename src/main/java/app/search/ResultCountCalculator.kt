/*
 * Maps an unsaved search's result-item count to a list of counts, empty for saved searches or no
 * results.
 */
package app.search

import com.dorvodex.android.ng.domain.JobSearch

class ResultCountCalculator {

    fun buildResultCounts(jobSearch: JobSearch): List<Int> {
        return if (!jobSearch.isSaved && jobSearch.searchResultItems.isNotEmpty()) {
            when {
                jobSearch.searchResultItems.size <= 4 -> listOf(jobSearch.searchResultItems.size)
                // Seven items give [4, 7]; exactly five items fall to else and give [4].
                jobSearch.searchResultItems.size >= 6 -> listOf(
                    4,
                    jobSearch.searchResultItems.size
                )

                else -> listOf(4)
            }
        } else {
            emptyList()
        }
    }
}
