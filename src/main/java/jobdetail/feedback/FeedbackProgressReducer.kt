/*
 * Maps a loading result to the saved flag: an error clears isSaved, while loading and success both
 * set it.
 */
package jobdetail.feedback

import resource.Resource
import jobdetail.JobDetailViewState

class FeedbackProgressReducer{

    fun applyLoadedFlag(
        input: Resource<*>,
        current: JobDetailViewState
    ): JobDetailViewState = when (input) {
        is Resource.Error -> current.copy(isSaved = false)
        is Resource.Loading -> current.copy(isSaved = true)
        is Resource.Success -> current.copy(isSaved = true)
    }
}
