/*
 * Turns a Resource holding applied jobs into the LoadState of an applied-jobs list. A list that is
 * already shown is kept when later results are Loading or Error. A non-empty list becomes an info
 * row followed by one card per job, and toJobItem builds each card from the job's content and its
 * user application status. An empty list becomes Empty, and a null list keeps the current state.
 */
package app.jobs.filter

import app.jobs.state.JobListState
import app.jobs.state.LoadState
import com.dorvodex.android.R
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.ng.domain.Job
import myjobs.screen.AppliedCardData
import resource.Resource

class MyJobsViewStateMapper {
    private fun mapJobs(
        jobs: List<Job>?,
        currentViewState: LoadState
    ): LoadState {
        var newViewState = currentViewState
        jobs?.let {
            newViewState = if (it.isEmpty()) {
                LoadState.Empty
            } else {
                val infoState = JobListState.MyInfoUiState(
                    R.string.mobile_applied_jobs_info_2,
                    key = R.string.mobile_applied_jobs_info_1
                )
                val jobList = it.map { job ->
                    JobListState.AppliedJobUiState(
                        jobId = job.content.id,
                        applyCardData = job.toJobItem()
                    )
                }
                // The info row always comes first, so applied cards start at index 1 of items.
                val list = listOf(infoState) + jobList
                LoadState.Success(
                    showSuccess = false,
                    items = list
                )
            }
        }
        return newViewState
    }

    /**
     * Only the display fields are copied; status and its update time come from userParam, not from
     * content.
     */
    private fun Job.toJobItem() = AppliedCardData(
        title = content.title,
        employer = content.employer,
        location = content.location,
        status = userParam.applicationStatus,
        statusUpdateTime = userParam.applyStatusUpdatedAt
    )

    fun mapScreenData(
        myJobScreenData: Resource<*>,
        currentViewState: LoadState
    ): LoadState {
        return when (myJobScreenData) {
            is Resource.Error -> {
                // An error becomes a full-screen state only when no list is shown; an Error
                // arriving over a Success keeps the list.
                if (currentViewState !is LoadState.Success) {
                    LoadState.Error(myJobScreenData.throwable.mapToErrorType())
                } else {
                    currentViewState
                }
            }

            is Resource.Loading -> {
                if (currentViewState !is LoadState.Success) {
                    LoadState.Loading
                } else {
                    currentViewState
                }
            }

            is Resource.Success -> {
                val jobs = myJobScreenData.data as List<Job>?
                mapJobs(jobs, currentViewState)
            }
        }
    }
}
