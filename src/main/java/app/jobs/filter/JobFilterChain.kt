/*
 * Holds the job filters, applies them together, and builds one dropdown state per filter whose
 * option counts respect the other filters' selections. The video screening filter joins the chain
 * only when includeVideoScreening is true.
 */
package app.jobs.filter

import app.jobs.state.FilterViewState
import com.dorvodex.android.ng.domain.Job

class JobFilterChain(
    private val includeVideoScreening: Boolean
) {
    private val applicationStatusFilter = JobFilterOption.ApplicationStatusFilter(null)
    private val videoScreeningFilter = JobFilterOption.VideoScreeningStatusFilter(null)

    /**
     * Both filters start with a null selection, so at first they match every job.
     */
    private val filters = listOfNotNull(
        applicationStatusFilter,
        videoScreeningFilter.takeIf { includeVideoScreening }
    )

    fun filterJobs(jobs: List<Job>): List<Job> = jobs.filter { job ->
        filters.all { it.matches(job) }
    }

    /**
     * A filter whose item comes back null, because it has at most one option, is left out by
     * mapNotNull.
     */
    fun buildFilterOptions(
        onFilterSelected: () -> Unit,
        jobItems: List<Job>
    ): List<FilterViewState> = filters
        .mapNotNull {
            // Options are counted over jobs passing every other active filter, so counts reflect
            // the current selections.
            it.createFilterItem(
                jobs = jobItems.filter { job -> filters.all { f -> f === it || f.matches(job) } },
                onOptionSelected = onFilterSelected
            )
        }
}
