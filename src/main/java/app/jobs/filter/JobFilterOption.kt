/*
 * Models one job-list filter. Each subclass keeps a mutable selection, tests jobs against it,
 * groups jobs into counted options and maps values to string resources. createFilterItem turns
 * this into a FilterViewState. Clicking one of its options writes that option's value back into
 * the same filter and then calls the supplied callback, so the caller's next matching pass uses
 * the new selection. A null selection means no filtering, and a filter with nothing to group
 * yields no view state.
 */
package app.jobs.filter

import app.jobs.state.FilterViewState
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.ApplicationStatus
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.isAppliedBefore24Hours
import myjobs.VideoScreeningStatus

sealed class JobFilterOption(
    private var selectedOption: Any? = null
) {

    abstract fun matches(job: Job): Boolean

    class ApplicationStatusFilter(
        private var selectedStatus: ApplicationStatus?
    ) : JobFilterOption() {

        override fun matches(job: Job): Boolean {
            // A null selection matches every job; otherwise the job's status must equal the
            // selection.
            return selectedStatus == null || job.userParam.applicationStatus == selectedStatus
        }

        override fun getSelectedValue(): ApplicationStatus? = selectedStatus

        /**
         * Unknown statuses are not counted. For example, statuses [Submitted, Submitted, Closed,
         * Unknown] give {Submitted=2, Closed=1}.
         */
        override fun groupJobs(jobs: List<Job>): Map<*, Int> {
            return jobs
                .filter { it.userParam.applicationStatus != ApplicationStatus.Unknown }
                .groupingBy { it.userParam.applicationStatus }
                .eachCount()
        }

        override fun getDefaultLabelRes(): Int = R.string.filter_all_jobs
        /**
         * The cast throws ClassCastException for a value that is not an ApplicationStatus. Keys
         * coming from groupJobs always fit.
         */
        override fun getLabelRes(value: Any?): Int = getStatusLabelRes(value as ApplicationStatus?)

        override fun setSelectedValue(value: Any?) {
            selectedStatus = value as ApplicationStatus?
        }

        /**
         * Null, Unknown and any status not listed fall to the else label, which is what the clear
         * option shows. The selected-state label for no selection comes from getDefaultLabelRes
         * instead.
         */
        fun getStatusLabelRes(status: ApplicationStatus?): Int = when (status) {
            ApplicationStatus.Submitted -> R.string.filter_job_status_submitted
            ApplicationStatus.Closed -> R.string.filter_job_status_not_proceeding
            ApplicationStatus.Contacted -> R.string.filter_job_status_in_progress
            ApplicationStatus.JobOffered -> R.string.filter_job_status_hired
            ApplicationStatus.Reviewed -> R.string.filter_job_status_attentive
            ApplicationStatus.ScheduledInterview -> R.string.filter_job_status_interview_request_sent
            ApplicationStatus.Shortlisted -> R.string.filter_job_status_shortlisted
            ApplicationStatus.Successful -> R.string.filter_job_status_successful
            ApplicationStatus.Unsuccessful -> R.string.filter_job_status_unsuccessful
            else -> R.string.filter_job_status_all
        }

        /**
         * Equality and hash depend only on the current selection, so they change after an option
         * is clicked.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ApplicationStatusFilter) return false
            return selectedStatus == other.selectedStatus
        }

        override fun hashCode(): Int {
            return selectedStatus?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ApplicationStatusFilter(selectedOption=$selectedStatus)"
        }
    }

    class VideoScreeningStatusFilter(
        private var selectedScreening: VideoScreeningStatus?
    ) : JobFilterOption() {

        override fun matches(job: Job): Boolean {
            // A selection also requires a sponsored job for which isAppliedBefore24Hours is true.
            // groupJobs counts by the same conditions, so on the same list an option's count
            // equals the number of jobs it then matches.
            return selectedScreening == null || (
                job.userParam.videoScreeningStatus == selectedScreening &&
                job.content.isSponsored &&
                job.isAppliedBefore24Hours()
                )
        }

        override fun getSelectedValue(): VideoScreeningStatus? = selectedScreening

        override fun groupJobs(jobs: List<Job>): Map<*, Int> {
            // Jobs with a null screening status are skipped, so the null key stays reserved for
            // the clear option.
            return jobs
                .filter { it.content.isSponsored && it.isAppliedBefore24Hours() && it.userParam.videoScreeningStatus != null }
                .groupingBy { it.userParam.videoScreeningStatus }
                .eachCount()
        }

        override fun getDefaultLabelRes(): Int = R.string.filter_video_screening_all
        override fun getLabelRes(value: Any?): Int = getScreeningLabelRes(value as VideoScreeningStatus?)

        override fun setSelectedValue(value: Any?) {
            selectedScreening = value as VideoScreeningStatus?
        }

        /**
         * A null status gets the all-screenings label; every other status except Submitted and
         * Unknown gets the did-not-apply label.
         */
        fun getScreeningLabelRes(status: VideoScreeningStatus?): Int = when (status) {
            null -> R.string.filter_video_screening_all
            VideoScreeningStatus.Submitted -> R.string.filter_job_status_completed
            VideoScreeningStatus.Unknown -> R.string.filter_video_screening_in_progress
            else -> R.string.top_video_status_did_not_apply
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoScreeningStatusFilter) return false
            return selectedScreening == other.selectedScreening
        }

        override fun hashCode(): Int {
            return selectedScreening?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "VideoScreeningStatusFilter(selectedOption=$selectedScreening)"
        }
    }

    // The leading null entry is the option that clears the filter
    private fun createGroupsOfItems(jobs: List<Job>): Map<Any?, Int?> {
        // Map plus keeps insertion order, so the clear option stays first. For example,
        // {Submitted=2, Closed=1} becomes {null=null, Submitted=2, Closed=1}, which is three
        // options.
        return mapOf<Any?, Int?>(null to null) + groupJobs(jobs)
    }

    abstract fun getSelectedValue(): Any?
    abstract fun getDefaultLabelRes(): Int
    abstract fun getLabelRes(value: Any?): Int
    abstract fun setSelectedValue(value: Any?)
    abstract fun groupJobs(jobs: List<Job>): Map<*, Int>

    private fun buildOptions(jobs: List<Job>, onOptionSelected: () -> Unit): List<FilterViewState.FilterOption> {
        val options = mutableListOf<FilterViewState.FilterOption>()
        createGroupsOfItems(jobs).map {
            options.add(
                FilterViewState.FilterOption(
                    label = getLabelRes(it.key),
                    count = it.value
                ) {
                    // Each option captures its own key, so clicking the clear option sets the
                    // selection back to null before the callback runs.
                    setSelectedValue(it.key)
                    onOptionSelected.invoke()
                }
            )
        }
        return options
    }

    fun createFilterItem(
        jobs: List<Job>,
        onOptionSelected: () -> Unit
    ): FilterViewState? {
        // With no selection, the label is the default resource and isHint is true. Otherwise the
        // label of the selected value is shown.
        val selectedOption = FilterViewState.SelectedOption(
            label = getSelectedValue()?.let { getLabelRes(it) } ?: getDefaultLabelRes(),
            isHint = getSelectedValue() == null
        )

        // Every map contains the null option, so size > 1 means groupJobs found at least one
        // value. Otherwise null is returned and the filter is hidden.
        return FilterViewState(
            selectedOption = selectedOption,
            options = buildOptions(jobs, onOptionSelected)
        ).takeIf { it.options.size > 1 }
    }
}
