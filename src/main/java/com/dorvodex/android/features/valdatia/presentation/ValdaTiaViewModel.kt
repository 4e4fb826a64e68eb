/*
 * Drives the screen shown after a job apply, using a ValdaTiaParams object read from saved state
 * under "job_apply_profile". applyToJobs loads a job list from the recommended-jobs loader or the
 * related-jobs repository, depending on a feature flag. It hands that list to
 * jobListViewModelDelegate and maps every emission of the delegate's jobItemsFlow into uiState.
 * Navigation goes out through the events shared flow. A pending NPS survey id is kept in
 * npsSurveyId: showNpsSurvey sets it, and submitNpsFeedback or dismissNpsSurvey use it once and
 * clear it.
 */
package com.dorvodex.android.features.valdatia.presentation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvodex.android.analytics.impression.JobListImpressionDispatcher
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.Country
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import app.network.FeatureFlag
import app.network.FeatureManager
import app.feedback.NpsFeedbackSubmitter
import feedback.ShouldShowNpsSurveyUseCase
import app.jobs2.JobListItem
import app.jobs2.JobListViewModel2
import app.jobs.CountryRepository
import app.jobs.SearchResultItem
import app.jobs.UserRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.profile2.ValdaTiaParams
import jobs.recommendations.RecommendedJobsLoader
import jobs.recommendations.RelatedJobsRepository
import relatedjobs.RelatedJobsStateMapper
import valdatia.view.RelatedJobsViewState

class ValdaTiaViewModel(
    val jobListViewModelDelegate: JobListViewModel2,
    private val getRelatedJobs: RelatedJobsRepository,
    private val getMatchingJobsUseCase: RecommendedJobsLoader,
    private val relatedJobsViewStateMapper: RelatedJobsStateMapper,
    private val shouldShowNpsSurvey: ShouldShowNpsSurveyUseCase,
    private val submitNpsFeedback: NpsFeedbackSubmitter,
    private val userRepository: UserRepository,
    private val featureManager: FeatureManager,
    private val countryRepository: CountryRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), JobListImpressionDispatcher by jobListViewModelDelegate {

    /**
     * Starts as RelatedJobsLoading and is replaced only by the applyToJobs collector or the NPS
     * methods; mutableStateOf lets Compose recompose on each assignment.
     */
    var uiState: RelatedJobsViewState by mutableStateOf(RelatedJobsViewState.RelatedJobsLoading)
    /**
     * Overwritten with the fetched list on every applyToJobs call.
     */
    private var jobs = listOf<SearchResultItem>()
    /**
     * Defaults to the user's country; init replaces it with the job's country when that code
     * resolves, and the result picks the siteId for related-jobs requests.
     */
    private var country: Country = userRepository.currentCountry()

    /**
     * With extraBufferCapacity 1 and DROP_OLDEST, tryEmit never suspends or fails. A lagging
     * collector sees only the newest pending event, and with no collector the event is not kept
     * because replay is zero.
     */
    val events = MutableSharedFlow<ValdaTiaEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Non-null only between showNpsSurvey and the next submit or dismiss, so each survey id is
     * submitted at most once.
     */
    private var npsSurveyId: Int? = null

    /**
     * Construction throws IllegalArgumentException when the saved state has no params under this
     * key.
     */
    private val applyParams: ValdaTiaParams =
        requireNotNull(savedStateHandle.get<ValdaTiaParams>("job_apply_profile")) { "Parameters must not be empty" }
    private val profileId = applyParams.jobId
    private val query = applyParams.jobTitle
    private val location = applyParams.jobLocation
    private val searchInputs = applyParams.searchInputs

    init {
        // Resume any pending job list action whenever the signed-in user changes.
        viewModelScope.launch {
            // filterNotNull skips signed-out states, and distinctUntilChanged stops a repeated id
            // from firing twice; the first non-null id also triggers consumePendingAction.
            userRepository.userIdFlow
                .filterNotNull()
                .distinctUntilChanged()
                .collect {
                    jobListViewModelDelegate.consumePendingAction()
                }
        }

        val jobCountryCode = applyParams.jobCountryCode
        // When the code matches no country, the lookup gives null and the user's country is kept.
        val jobCountry = countryRepository.findCountryByCode(jobCountryCode)
        jobCountry?.let { country = it }
    }

    fun backToSearch() {
        viewModelScope.launch {
            events.tryEmit(ValdaTiaEvent.BackToSearch(searchInputs))
        }
    }

    fun applyToJobs() {
        viewModelScope.launch {
            // This single flag chooses both the source page and which loader runs.
            val onPlatformMatchingEnabled =
                featureManager.isEnabled(FeatureFlag.ON_PLATFORM_MATCHING_APPLY)

            val screenSourcePage = if (onPlatformMatchingEnabled) {
                SourcePage.ApplyMatches
            } else {
                SourcePage.SuggestedJobsApplySuccess
            }

            // Each branch yields a pair: the recommended path has no search of its own, so it uses
            // SearchParams.default, while the related path takes the params echoed in the
            // response.
            val (jobsList, searchParams) = if (onPlatformMatchingEnabled) {
                getMatchingJobsUseCase.loadRecommendedJobs(
                    jobCount = 20,
                    sourcePage = screenSourcePage,
                ) to SearchParams.default
            } else {
                getRelatedJobs.fetchRelatedJobs(
                    currentJobId = profileId,
                    keywords = query,
                    location = location,
                    index = 20,
                    sourcePage = screenSourcePage,
                    siteId = countryRepository.getSiteId(country),
                ).let { searchResponse ->
                    searchResponse.relatedJobs to searchResponse.searchInput.searchParams
                }
            }

            jobs = jobsList
            // Every item from one call shares the same searchParams.
            val jobListItems = jobs.map { item ->
                JobListItem(
                    job = item.resultJob,
                    trackingParams = item.trackingParams,
                    searchParams = searchParams,
                )
            }

            // Receives viewModelScope so the delegate's work is cancelled together with this
            // ViewModel.
            jobListViewModelDelegate.load(
                viewModelScope = viewModelScope,
                jobItems = jobListItems,
                sourcePage = screenSourcePage,
                screen = Screen.ApplySuccess,
            )

            // The job list flow never completes; every emission refreshes the screen state.
            jobListViewModelDelegate.jobItemsFlow
                .collect { jobList ->
                    val showSurvey = shouldShowNpsSurvey.shouldShow()
                    // shouldShow is queried on each emission; while it returns true, the list is
                    // not mapped and the state stays RelatedJobsRefreshing.
                    uiState = if (showSurvey) {
                        RelatedJobsViewState.RelatedJobsRefreshing
                    } else {
                        relatedJobsViewStateMapper.map(
                            jobList = jobList,
                            searchInputs = searchInputs,
                            userApplyFromSerp = applyParams.applyingFromSerp,
                        )
                    }
                }
        }
    }

    fun dismissNpsSurvey() {
        // Only a pending survey is submitted, with empty feedback text, and then cleared.
        npsSurveyId?.let {
            submitNpsFeedback.submitNpsFeedback(score = it, feedback = "")
            npsSurveyId = null
        }
        // FinishApply is emitted whether or not a survey was pending.
        events.tryEmit(ValdaTiaEvent.FinishApply)
    }

    fun showNpsSurvey(surveyId: Int) {
        npsSurveyId = surveyId
        // The survey id is stored first so that a later submit or dismiss can use it.
        uiState = RelatedJobsViewState.RelatedJobsError
    }

    fun submitNpsFeedback(feedback: String) {
        npsSurveyId?.let {
            // The id is cleared before submitting, so a repeated call does nothing.
            npsSurveyId = null
            submitNpsFeedback.submitNpsFeedback(score = it, feedback = feedback)
            // Rebuilds the state at once from the delegate's current list with completedNps set,
            // rather than waiting for the next flow emission.
            uiState = relatedJobsViewStateMapper.map(
                jobList = jobListViewModelDelegate.jobListValue,
                searchInputs = searchInputs,
                userApplyFromSerp = applyParams.applyingFromSerp,
                completedNps = true
            )
        }
    }
}
