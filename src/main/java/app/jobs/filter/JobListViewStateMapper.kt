/*
 * Turns a Resource holding a list of jobs into the LoadState of a saved-jobs list. Error and
 * Loading replace the state only while no Success is shown, so a list already on screen stays
 * during a refresh or a failed reload. A Success with a non-empty list becomes a reminder row
 * followed by one card per job. An empty list becomes Empty.
 */
package app.jobs.filter

import app.jobs.state.JobListState
import app.jobs.state.LoadState
import com.dorvodex.android.R
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.ng.domain.Job
import providers.JobViewStateMapperFactory
import resource.Resource

class JobListViewStateMapper(
    jobViewStateMapperFactory: JobViewStateMapperFactory
) {
    /**
     * This creates one job mapper for the life of this instance, and every card is built with it;
     * what the false flag selects is decided by the factory.
     */
    private val jobViewStateMapper = jobViewStateMapperFactory.provide(false)

    private fun mapJobs(
        jobs: List<Job>?,
        currentViewState: LoadState
    ): LoadState {
        var newViewState = currentViewState
        // A null list leaves the current state unchanged, so a Success with no data keeps whatever
        // was shown; for example, Loading stays Loading.
        jobs?.let {
            newViewState = if (it.isEmpty()) {
                LoadState.Empty
            } else {
                val reminderState = JobListState.MyReminderUiState(
                    descriptionText = R.string.mobile_myapps_reminder_info
                )
                val jobList = it.map { job ->
                    JobListState.SavedJobUiState(
                        jobId = job.content.id,
                        jobCardData = jobViewStateMapper.toJobDetail(
                            job = job
                        )
                    )
                }
                // The reminder row always comes first, so job cards start at index 1 of items.
                val list = listOf(reminderState) + jobList
                LoadState.Success(
                    showSuccess = false,
                    items = list
                )
            }
        }
        return newViewState
    }

    fun mapScreenData(
        myJobScreenData: Resource<*>,
        currentViewState: LoadState
    ): LoadState {
        return when (myJobScreenData) {
            is Resource.Error -> {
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
