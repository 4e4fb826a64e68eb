/*
 * All three states share the same reset callbacks from commonState and differ only in their body:
 * Loading, Matches with a reload callback, or Error with the exception and a retry. Each state
 * keeps a reference to the view model through its bound callbacks.
 */
package app.mapper

import app.evleren.view.CommonState
import app.evleren.view.JobMatch
import app.evleren.view.JobMatchViewState
import app.evleren.view.JobMatchViewState.JobMatchBody
import app.ixnono.LocalMatchesViewModel
import com.dorvodex.android.domain.JoraException

/**
 * Builds the matches screen states; every callback goes to the given view model.
 */
class LocalMatchesMapper {
    fun loadingState(viewModel: LocalMatchesViewModel): JobMatchViewState =
        JobMatchViewState(common = commonState(viewModel), body = JobMatchBody.Loading)

    /**
     * The Matches body carries no job data, only the bound loadMatchingJobs reference.
     */
    fun successState(viewModel: LocalMatchesViewModel): JobMatchViewState =
        JobMatchViewState(
            common = commonState(viewModel),
            body = JobMatchBody.Matches(JobMatch(loadJobs = viewModel::loadMatchingJobs)),
        )

    /**
     * Retry is bound to the same loadMatchingJobs as the success body, so retrying repeats the
     * original load.
     */
    fun errorState(viewModel: LocalMatchesViewModel, error: JoraException): JobMatchViewState =
        JobMatchViewState(
            common = commonState(viewModel),
            body = JobMatchBody.Error(reason = error, onRetry = viewModel::loadMatchingJobs),
        )

    /** A confirmed reset clears the saved selections; a cancelled one only tracks the back press. */
    private fun commonState(viewModel: LocalMatchesViewModel) =
        CommonState(
            resetConfirmed = viewModel::clearSelections,
            resetCancelled = viewModel::trackBackPressed,
            resetTapped = viewModel::trackSearchPressed,
        )
}
