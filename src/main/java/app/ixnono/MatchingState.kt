/*
 * One-shot events from LocalMatchesViewModel: a loaded job list with its source page and screen,
 * or a request to open search.
 */
package app.ixnono

import app.jobs2.JobListItem
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage

sealed class MatchingState {
    data class LoadMatchingJobs(
        val sourcePage: SourcePage,
        val screen: Screen,
        val jobListItems: List<JobListItem>,
    ) : MatchingState()

    data object Search : MatchingState()
}
