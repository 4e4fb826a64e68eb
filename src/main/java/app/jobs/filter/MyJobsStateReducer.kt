/*
 * Updates the saved flag of one job card in a list that is already shown, after a save or unsave
 * request. reduce acts only on a Success state, and updateJobFlag rebuilds the item list, copying
 * only the SavedJobUiState whose id matches.
 */
package app.jobs.filter

import app.jobs.state.JobListState
import app.jobs.state.LoadState
import resource.Resource

class MyJobsStateReducer {
    private fun updateJobFlag(
        success: LoadState.Success,
        jobId: String,
        isSaved: Boolean,
    ): List<Any> {
        return success.items.map { myJobsItem ->
            when (myJobsItem) {
                is JobListState.SavedJobUiState -> {
                    if (myJobsItem.jobId == jobId) {
                        myJobsItem.copy(
                            jobCardData = myJobsItem.jobCardData.copy(isSaved = isSaved)
                        )
                    } else {
                        myJobsItem
                    }
                }

                else -> myJobsItem
            }
        }
    }

    /**
     * On Success and Loading the card takes isJobSaved, and on Error it takes the opposite. For
     * example, saving a job (true) shows it as saved while the request runs and switches it back
     * to unsaved if the request fails.
     */
    fun reduce(
        input: Resource<Boolean>,
        current: LoadState,
        jobId: String,
        isJobSaved: Boolean,
    ): LoadState = when {
        // A state that is not Success has no cards to change, so it is returned as it is.
        current !is LoadState.Success -> current

        else -> when (input) {
            is Resource.Success -> current.copy(
                items = updateJobFlag(current, jobId, isJobSaved)
            )

            // A failed request sets the flag back to its opposite value
            is Resource.Error -> current.copy(
                items = updateJobFlag(current, jobId, !isJobSaved)
            )

            is Resource.Loading -> current.copy(
                items = updateJobFlag(current, jobId, isJobSaved)
            )
        }
    }
}
