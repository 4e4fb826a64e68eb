/*
 * Drives a job-matches screen. It watches the use case for saved match requests and loads matching
 * jobs for each non-null one. It publishes a loading, success or error view state built by the
 * mapper. Loaded jobs and the search action are sent as one-shot MatchingState events, and a reset
 * clears the saved selections and reports to the tracker.
 */
package app.ixnono

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.category.JobMatchRequest
import app.jobmatch.LocalJobMatchSaver
import app.jobmatch.LocalJobMatchesRepository
import app.jobmatch.LocalJobMatchesUseCase
import app.jobs2.JobListItem
import app.evleren.view.JobMatchViewState
import app.mapper.LocalMatchesMapper
import com.dorvodex.android.domain.JoraException
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SectionedIndex
import com.dorvodex.android.ng.domain.SourcePage
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import evleren.analytics.EvleRenResetTracker

class LocalMatchesViewModel(
    private val evleRenData: LocalJobMatchesUseCase,
    private val updateSelections: LocalJobMatchSaver,
    private val getLocalMatchingJobs: LocalJobMatchesRepository,
    private val mapper: LocalMatchesMapper,
    private val analyticsHandler: EvleRenResetTracker,
) : ViewModel() {
    /**
     * Stays in the loading state until the first request has been loaded.
     */
    private val state = mutableStateOf(mapper.loadingState(this))
    /**
     * With no replay and one extra slot that drops the oldest event, tryEmit never suspends or
     * fails, and an event sent while nothing collects is lost.
     */
    var events =
        MutableSharedFlow<MatchingState>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
        private set

    val viewState: JobMatchViewState
        get() = state.value

    /**
     * Set only by the init collector, so calling loadMatchingJobs before a non-null request
     * arrives throws on this read.
     */
    private lateinit var savedQuery: JobMatchRequest

    private fun setState(value: JobMatchViewState) {
        state.value = value
    }

    init {
        viewModelScope.launch {
            evleRenData
                .observeMatchingJobs()
                .collect { jobMatchRequest ->
                    jobMatchRequest?.let {
                        savedQuery = it
                        loadMatchingJobs()
                    }
                }
        }
    }

    fun loadMatchingJobs() {
        viewModelScope.launch {
            setState(mapper.loadingState(this@LocalMatchesViewModel))
            try {
                // Only a JoraException becomes the error state below; any other exception escapes
                // this coroutine.
                val jobs = getLocalMatchingJobs.getLocalJobMatches(savedQuery)
                // Each job is tracked by its position in the main section
                val jobListItems = jobs.mapIndexed { index, (job, trackingParams, searchParams) ->
                    JobListItem(
                        job,
                        trackingParams.copy(sectionedIndex = SectionedIndex.Main(index)),
                        searchParams,
                    )
                }
                // Emitted before the success state is set; the third returned job, for instance,
                // carries SectionedIndex.Main(2).
                events.tryEmit(
                    MatchingState.LoadMatchingJobs(
                        sourcePage = SourcePage.LocalJobMatches,
                        screen = Screen.EvleRenMatches,
                        jobListItems = jobListItems,
                    ),
                )
                setState(mapper.successState(this@LocalMatchesViewModel))
            } catch (e: JoraException) {
                setState(mapper.errorState(this@LocalMatchesViewModel, e))
            }
        }
    }

    fun goToSearch() {
        viewModelScope.launch {
            events.tryEmit(MatchingState.Search)
        }
    }

    /**
     * Reports a back press as a cancelled reset.
     */
    fun trackBackPressed() {
        analyticsHandler.trackResetCancelled()
    }

    /**
     * Reports a search press as a clicked reset.
     */
    fun trackSearchPressed() {
        analyticsHandler.trackResetClicked()
    }

    fun clearSelections() {
        viewModelScope.launch {
            updateSelections.clearMatches()
            // Tracked only after clearMatches returns, so a failed clear reports nothing.
            analyticsHandler.trackResetConfirmed()
        }
    }
}
