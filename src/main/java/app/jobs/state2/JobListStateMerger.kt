/*
 * Decides which header, if any, goes between two adjacent list rows; a null previous item means
 * the top of the list.
 */
package app.jobs.state2

import app.search3.JobListItem

object JobListStateMerger {
    /**
     * Declared suspend so it can be called from the insertSeparators lambda. Any other pair,
     * including job after job, returns null, which means no separator.
     */
    suspend fun combineStates(
        previousState: JobListItem?,
        currentState: JobListItem?,
    ) = when {
        previousState == null && currentState is JobListItem.RecentSearchItem ->
            JobListItem.RecentSearchHeader

        previousState == null && currentState is JobListItem.FreshJobItem ->
            JobListItem.ObroNixHeader

        previousState is JobListItem.RecentSearchItem && currentState is JobListItem.FreshJobItem ->
            JobListItem.ObroNixHeader
        else -> null
    }
}
