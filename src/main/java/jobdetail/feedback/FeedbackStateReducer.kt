/*
 * Maps a loading result to the saved flag, the reverse of the other reducer: only an error sets
 * isSaved.
 */
package jobdetail.feedback

import resource.Resource
import jobdetail.JobDetailViewState

class FeedbackStateReducer {
    fun applyErrorFlag(
        input: Resource<*>,
        current: JobDetailViewState
    ): JobDetailViewState = when (input) {
        is Resource.Error -> current.copy(isSaved = true)
        is Resource.Loading -> current.copy(isSaved = false)
        is Resource.Success -> current.copy(isSaved = false)
    }
}
