/*
 * Turns a job list and some flags into the loaded related-jobs state. No other state is produced.
 */
package relatedjobs

import app.evleren.view.JobViewState
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import valdatia.view.RelatedJobsViewState

/** Builds the submitted screen's related-jobs state from the job list shown under it. */
class RelatedJobsStateMapper {
    /**
     * startedFromSearch is true only when userApplyFromSerp is true and searchInputs is not null.
     * A SERP apply with null inputs gives false.
     */
    fun map(
        jobList: List<JobViewState>,
        searchInputs: SearchInputs?,
        userApplyFromSerp: Boolean,
        completedNps: Boolean = false,
    ): RelatedJobsViewState = RelatedJobsViewState.RelatedJobsLoaded(
        jobs = jobList,
        startedFromSearch = userApplyFromSerp && searchInputs != null,
        npsSubmitted = completedNps,
    )
}
