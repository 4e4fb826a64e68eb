/*
 * Models the related-jobs section as exactly one of four states: loading, loaded, error or
 * refreshing.
 */
package valdatia.view

import app.evleren.view.JobViewState

sealed class RelatedJobsViewState {
    object RelatedJobsLoading : RelatedJobsViewState()
    /**
     * Only this state carries data; the other three hold none.
     */
    data class RelatedJobsLoaded(
        val jobs: List<JobViewState>,
        val startedFromSearch: Boolean,
        val npsSubmitted: Boolean
    ) : RelatedJobsViewState()
    object RelatedJobsError : RelatedJobsViewState()
    object RelatedJobsRefreshing : RelatedJobsViewState()
}
