/*
 * Maps list inputs to a LoadState. Authentication is checked first, and a non-empty list always
 * resolves to Success, even while loading or when an error is present.
 */
package app.jobs.filter

import app.jobs.state.LoadState
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.ng.domain.Job

class JobListStateResolver {

    fun idleState(): LoadState {
        return LoadState.Loading
    }

    fun resolveState(
        authenticated: Boolean,
        items: List<Any>,
        isLoading: Boolean,
        showSuccess: Boolean,
        error: Throwable?
    ): LoadState = when {
        !authenticated -> LoadState.Unauthenticated
        items.isEmpty() -> when {
            // When the list is empty and not loading, no error gives Empty and an error gives
            // Error with its mapped type. An empty list that is still loading gives Loading.
            !isLoading -> if (error == null) LoadState.Empty else LoadState.Error(error.mapToErrorType())
            else -> LoadState.Loading
        }
        else -> LoadState.Success(showSuccess = showSuccess, items = items)
    }
}
