/*
 * Runs the search results screen. It keeps the current search inputs in one state flow and reloads
 * results whenever a header, filter, paging or related-search callback replaces those inputs.
 * Collectors started in init mirror the inputs into saved state and trigger each load. Result
 * resources from the search controller are mapped into viewState and headerState. One-off effects
 * such as dialogs, navigation and snackbars go out through the events flow. Actions that need a
 * signed-in user are held as a single pending action and run once the user id flow emits an
 * account.
 */
package com.dorvodex.android.features.searchresults.presentation

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import home.auth.RequestAuthInterimEvent
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.eventbuilder.SaveSearchEventBuilder
import com.dorvodex.android.analytics.impression.Impression
import com.dorvodex.android.analytics.impression.Snapshot
import com.dorvodex.android.domain.JoraException
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.LoadingState
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ResultsState
import com.dorvodex.android.ng.domain.ContextedSearchParams
import com.dorvodex.android.ng.domain.CountryHelper
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SearchFreshness
import com.dorvodex.android.ng.domain.SourcePage
import app.facets.Facets
import app.network.FeatureFlag
import app.network.FeatureManager
import searchresults.header.DropDownFilterViewState
import searchresults.header.SearchResultsHeaderViewState
import app.jobs.JobLinkCopier
import app.jobs.UserRepository
import app.jobsearch.JobSearchStore
import kotlin.properties.Delegates
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.searchresults.mapper.SearchResultsMapper
import notifications.PushTokenManager
import app.searchparams.SearchParamsStore
import resource.Resource
import retrofit2.HttpException
import app.jobdetail.domain.SavedJobUpdater
import app.search.FeedbackQualifier
import app.search.ResultCountCalculator
import app.search.SavedSearchSaver
import app.search.SearchController
import app.search.NotificationPermissionChecker
import app.search2.PushNotificationRationaleDialogModel
import app.search2.SearchCallback
import app.analytics.tracking.SearchEventTracker
import app.analytics.tracking.ViewAttributes
import app.analytics.UserAnalyticsTracker

/**
 * Used as the SearchCallback handed to the mapper, so the view states it builds send user actions
 * back into the override methods here.
 */
class SearchResultsViewModel(
    private val analytics: SearchEventTracker,
    private val userAnalyticsHandler: UserAnalyticsTracker,
    private val paramsStore: SearchParamsStore,
    private val jobSearchStore: JobSearchStore,
    private val updateJobSaved: SavedJobUpdater,
    private val saveSearchFromSearchResults: SavedSearchSaver,
    private val searchInteractor: SearchController,
    private val shouldShowAppRating: FeedbackQualifier,
    private val viewStateMapper: SearchResultsMapper,
    private val userRepository: UserRepository,
    private val savedSearchCardIndexCalculator: ResultCountCalculator,
    private val shouldShowPNPermissionDialogUseCase: NotificationPermissionChecker,
    private val copyExternalUrlToClipboardUseCase: JobLinkCopier,
    private val notificationManager: PushTokenManager,
    private val savedStateHandle: SavedStateHandle,
    private val featureManager: FeatureManager,
    private val countryHelper: CountryHelper
) : ViewModel(), SearchCallback {

    /**
     * The fields are vars, but the observer below fires only when the whole property is
     * reassigned, so callers always replace it through copy rather than mutating a field.
     */
    data class SaveSearchAndPermissionStatus(
        var isSaveSearchCompleted: Boolean = false,
        var isPNPermissionFlowCompleted: Boolean = false
    )

    /**
     * Compose state, so composables that read it recompose when it is reassigned. It starts as
     * LoadingState until the first result is mapped.
     */
    var viewState: SearchResultsViewState by mutableStateOf<SearchResultsViewState>(LoadingState)
    /**
     * Starts from default params and empty facets, so a header can be drawn before any inputs
     * arrive.
     */
    override var headerState: SearchResultsHeaderViewState by mutableStateOf(
        viewStateMapper.mapSearchState(this, SearchParams.default, Facets.empty())
    )
    /**
     * Search help needs both a successful save that asked for a notification and a finished
     * permission flow, in either order. Example: the save succeeds first (true, false), nothing
     * fires; markPNPermissionFlowCompleted then gives (true, true), help is emitted and the flags
     * are reset.
     */
    private var saveSearchAndPNPermissionCompleted: SaveSearchAndPermissionStatus by Delegates
        .observable(SaveSearchAndPermissionStatus()) { _, _, new ->
            // Show search help once both flows are done, then reset
            if (new.isSaveSearchCompleted && new.isPNPermissionFlowCompleted) {
                events.tryEmit(SearchResultEffect.ShowSearchHelp)
                // Reassigning inside the observer runs it again with both flags false, so it stops
                // after one extra call.
                saveSearchAndPNPermissionCompleted = saveSearchAndPNPermissionCompleted.copy(isSaveSearchCompleted = false, isPNPermissionFlowCompleted = false)
            }
        }

    /**
     * tryEmit never suspends here. When the collector lags, the older buffered effect is dropped
     * for the newer one. Effects emitted while nothing is collecting are lost.
     */
    val events = MutableSharedFlow<SearchResultEffect>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Restored from SavedStateHandle, so a recreated ViewModel resumes the last search. A null
     * value means no search has been requested yet or a reload is being forced through
     * collectInputs.
     */
    val searchInputsState = MutableStateFlow<SearchInputs?>(savedStateHandle.get<SearchInputs>(KEY_SEARCH_INPUTS))
    /**
     * Facets of the last successful result. onApplyFilter indexes into these lists and
     * onClearFilter reads defaults from them.
     */
    private var facets: Facets = Facets.empty()
    /**
     * Last successful result. It is null before the first load and is cleared to force the next
     * result to count as a new search.
     */
    private var jobSearch: JobSearch? = null
    private var searchJob: kotlinx.coroutines.Job? = null
    private var saveSearchJob: kotlinx.coroutines.Job? = null
    private var inputsJob: kotlinx.coroutines.Job? = null
    /**
     * Site id of the previous inputs, used only to detect a site change between two inputs.
     */
    private var lastSiteId: String? = null

    /**
     * Only one slot: a second unauthenticated action replaces the first. It is cleared before it
     * runs.
     */
    private var pendingAction: (() -> Unit)? = null

    init {
        // Drives every load: each non-null inputs value goes through handleInputsChanged. Nulls
        // set by collectInputs are skipped here.
        viewModelScope.launch {
            searchInputsState.collect {
                it?.let { inputs ->
                    handleInputsChanged(inputs)
                }
            }
        }

        // Writes every value, null included, so saved state matches the flow.
        viewModelScope.launch {
            searchInputsState.collect {
                savedStateHandle[KEY_SEARCH_INPUTS] = it
            }
        }

        // Restarts the result collector for each new inputs value, so results are always handled
        // with the inputs that requested them.
        viewModelScope.launch {
            searchInputsState
                .filterNotNull()
                .collect {
                    updateSearchInputs(it)
                }
        }

        // A pending action runs after any non-null, distinct auth state, also the same account
        // signing in again after a logout. This includes the first value emitted on subscription,
        // which is usually the current state.
        viewModelScope.launch {
            userRepository.userIdFlow
                .distinctUntilChanged()
                .filterNotNull()
                .collect {
                    runPendingAction()
                }
        }
    }

    /**
     * Only reached for a signed-in user from a results screen. Unlike saveJobAction, it does not
     * reload the list.
     */
    private fun toggleSavedJob(job: Job) {
        viewModelScope.launch {
            // the job ad has to be there for this action to be possible
            val jobSearch = jobSearch
                ?: throw IllegalArgumentException("Must have search results if a job in the list was toggled")

            // Assumes inputs exist, which holds once results have been shown.
            val inputs = searchInputsState.value!!

            toggleJobInternal(inputs, job, jobSearch.id).collect()
        }
    }

    /**
     * The action is cleared before it is invoked, so an auth emission during or after the run
     * cannot repeat it.
     */
    private fun runPendingAction() {
        val action = pendingAction
        pendingAction = null
        if (action != null) {
            action.invoke()
        }
    }

    /**
     * Writing the same value again does not re-emit a state flow, so this does not start another
     * round of collectors.
     */
    private fun updateSearchInputs(inputs: SearchInputs) {
        searchInputsState.value = inputs
        inputsJob?.cancel()
        // Cancels the collector for the old inputs, so a result arriving late is never paired with
        // stale inputs.
        inputsJob = viewModelScope.launch {
            searchInteractor.searchState.filterNotNull().collect {
                handleSearchResult(inputs, it)
            }
        }
    }

    /**
     * Save analytics are sent only when the job is not yet saved, and they are counted here before
     * any sign-in.
     */
    override fun onJobSaveClicked(job: Job) {
        // job actions are only handled from the results state
        if (viewState !is ResultsState) return

        if (!job.userParam.isSaved) analytics.trackSaveJob(job)

        // Signed-in users toggle in place. Otherwise the save runs after sign-in through
        // saveJobAction, which also reloads the list.
        if (userRepository.isLoggedIn()) {
            toggleSavedJob(job)
        } else {
            runAfterAuth(RequestAuthInterimEvent.AuthReason.SaveJob) {
                saveJobAction(job)
            }
        }
    }

    private fun saveJobAction(job: Job) {
        val jobSearch = jobSearch
            ?: throw IllegalArgumentException("Must have search results if a job in the list was toggled")

        // Shows loading, toggles the job, then restores the inputs, which reloads the results.
        collectInputs { inputs ->
            toggleJobInternal(inputs, job, jobSearch.id).collect()
            // Waits a short time after the toggle before the inputs are restored and the reload
            // starts.
            delay(300L)
        }
    }

    /**
     * Runs for each non-null inputs value, including the copy that handleSearchResult writes back
     * with the loaded page URL.
     */
    private fun handleInputsChanged(inputs: SearchInputs) {
        val lastSiteId = lastSiteId
        // No snackbar for the first inputs. Example: the site goes from a to b, so the snackbar is
        // shown with the user's country, then b is recorded.
        if (lastSiteId != null && lastSiteId != inputs.searchParams.siteId) {
            events.tryEmit(SearchResultEffect.ShowSiteChangedSnackbar(userRepository.getCountry()))
        }
        this.lastSiteId = inputs.searchParams.siteId

        // Rebuilds the header straight away with the last known facets. It is rebuilt again when
        // the result arrives.
        viewModelScope.launch {
            headerState = viewStateMapper.mapSearchState(this@SearchResultsViewModel, inputs.searchParams, facets)
        }

        // Shares the current params and context through the params store before any load starts.
        paramsStore.value = ContextedSearchParams(inputs.searchParams, inputs.searchContext)

        // the requested page is already the loaded one
        if (inputs.pageUrl != null && inputs.pageUrl == jobSearch?.pagination?.currentPageUrl) return

        // Reached for new inputs or when jobSearch was cleared, since a null jobSearch never
        // matches a page URL.
        loadSearchResults(inputs)
    }

    /**
     * Every resource updates viewState. Only Success updates jobSearch, the stores, facets and the
     * header.
     */
    private fun handleSearchResult(inputs: SearchInputs, result: Resource<JobSearch>) {
        if (result is Resource.Success) {
            var isNewSearch = true

            // With no previous result the search is new. Otherwise it is new only if the id
            // differs.
            jobSearch?.let {
                // Note that request can return a Loading state before the Success therefore need to check if id has changed
                isNewSearch = it.id != result.data?.id
            }

            jobSearch = result.data!!
            jobSearchStore.value = result.data
            // Writes the loaded page URL back into the inputs. The inputs collector then sees a
            // pageUrl equal to currentPageUrl and returns without loading again.
            searchInputsState.value = inputs.copy(pageUrl = result.data.pagination.currentPageUrl)
            facets = result.data.facets

            headerState = viewStateMapper.mapSearchState(this@SearchResultsViewModel, inputs.searchParams, facets)
            // The permission or rating prompt is checked once per new result set, not for repeats
            // of the same search id.
            if (isNewSearch) checkPermissionAndRating()
        }

        // Card positions are worked out only from a successful result. Loading and error states
        // get an empty list.
        val mappedCardIndexes = if (result is Resource.Success) {
            savedSearchCardIndexCalculator.buildResultCounts(result.data!!)
        } else {
            emptyList()
        }

        val mappedResult = viewStateMapper.toViewState(
            this@SearchResultsViewModel,
            result,
            mappedCardIndexes
        )

        viewState = mappedResult
    }

    /**
     * Forces a reload around a suspend block. It clears jobSearch, sets the inputs to null, shows
     * loading, runs the block and then restores the inputs. Assumes inputs are non-null when it is
     * called.
     */
    private fun collectInputs(block: suspend (SearchInputs) -> Unit) {
        viewModelScope.launch {
            // With jobSearch null, the restored inputs cannot match a current page URL, so
            // handleInputsChanged loads again.
            jobSearch = null
            val inputs = searchInputsState.value!!
            // The round trip through null makes the restored value distinct, so the state flow
            // emits it again even though it equals the old one.
            searchInputsState.value = null

            viewState = viewStateMapper.toViewState(
                this@SearchResultsViewModel,
                Resource.Loading()
            )

            // The block runs in this coroutine, so the inputs are restored only after it returns.
            block(inputs)

            searchInputsState.value = inputs
        }
    }

    /**
     * Called once the permission flow ends. Help is shown only if a save has also been marked
     * completed.
     */
    fun markPNPermissionFlowCompleted() {
        saveSearchAndPNPermissionCompleted = saveSearchAndPNPermissionCompleted.copy(isPNPermissionFlowCompleted = true)
    }

    /**
     * The permission dialog takes priority. The rating check runs only when that dialog was not
     * requested.
     */
    private fun checkPermissionAndRating() {
        viewModelScope.launch {
            if (shouldShowPNPermissionDialogUseCase.canPostNotifications(screen = Screen.SearchResults)) {
                events.tryEmit(SearchResultEffect.ShowPushNotificationPermissionDialog())
                return@launch
            }
            if (shouldShowAppRating.evaluateFeedbackQualification()) {
                events.tryEmit(SearchResultEffect.ShowAppRating)
            }
        }
    }

    /**
     * Cancelling keeps a single search running. Results do not come from this collect but from
     * searchState, which is collected in updateSearchInputs.
     */
    private fun loadSearchResults(inputs: SearchInputs) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            searchInteractor.search(inputs).collect()
        }
    }

    /**
     * Does nothing unless results are shown. The flag picks the dialog text and is passed on as
     * isFromSaveSearch.
     */
    fun showSaveSearchDialog(isFromSerp: Boolean) {
        val currentState = viewState
        if (currentState is ResultsState) {
            // OK emits the permission effect marked as coming from the rationale and then hides
            // the dialog. Dismiss only hides it.
            val dialogState = PushNotificationRationaleDialogModel(
                descriptionID = if (isFromSerp) R.string.search_results_save_search_on_serp_dialog_text else R.string.search_results_save_search_dialog_text,
                onOkClicked = {
                    events.tryEmit(
                        SearchResultEffect.ShowPushNotificationPermissionDialog(
                            isFromSaveSearch = isFromSerp,
                            isFromRationale = true
                        )
                    )
                    dismissDialog()
                },
                onDismiss = { dismissDialog() }
            )
            viewState = currentState.copy(pushNotificationRationaleDialog = dialogState)
        }
    }

    /**
     * Runs the action now when signed in. Otherwise it stores the action and asks the UI to
     * authenticate, and the user id collector in init runs it later.
     */
    private fun runAfterAuth(
        reason: RequestAuthInterimEvent.AuthReason,
        action: () -> Unit
    ) {
        if (userRepository.isLoggedIn()) {
            action()
        } else {
            pendingAction = action
            events.tryEmit(SearchResultEffect.Authenticate(reason))
        }
    }

    /**
     * Requests the opposite of the job's current saved flag, so a saved job is unsaved. Only
     * errors produce an effect. The caller must collect the flow for anything to happen.
     */
    private suspend fun toggleJobInternal(
        inputs: SearchInputs,
        job: Job,
        searchId: String
    ): Flow<Resource<Boolean>> {
        return updateJobSaved(job.id, searchId, SourcePage.SearchResult.value, !job.userParam.isSaved)
            .onEach {
                when (it) {
                    is Resource.Error -> events.tryEmit(SearchResultEffect.ShowSaveJobError)
                    is Resource.Loading -> Unit
                    // the save was already counted in onJobSaveClicked, before auth
                    is Resource.Success -> Unit
                }
            }
    }

    fun requestNotificationPermission() {
        notificationManager.registerTokenReceiver()
    }

    /**
     * Clears only the rationale dialog and keeps the rest of the results state.
     */
    private fun dismissDialog() {
        (viewState as? ResultsState)?.let {
            viewState = it.copy(pushNotificationRationaleDialog = null)
        }
    }

    /**
     * Filters open from any state except loading, for example from an error screen.
     */
    override fun onRefineSearchClicked() {
        if (viewState != LoadingState) {
            viewModelScope.launch {
                events.tryEmit(SearchResultEffect.OpenFilters)
            }
        }
    }

    /**
     * Builds new inputs from params and context only, so the current pageUrl is not carried over.
     */
    fun changeSiteId(newSiteId: String) {
        val inputs = searchInputsState.value!!
        searchInputsState.value = SearchInputs(
            searchParams = inputs.searchParams.copy(siteId = newSiteId),
            searchContext = inputs.searchContext
        )
    }

    /**
     * Records the quick apply filter as the search source and updates the header at once, before
     * results arrive.
     */
    override fun onQuickApplyToggle(isChecked: Boolean) {
        val inputs = searchInputsState.value!!
        searchInputsState.value = SearchInputs(
            searchParams = inputs.searchParams.copy(quickApply = isChecked),
            searchContext = SearchContext(SourcePage.InlineFilterQuickApply)
        )

        headerState = viewStateMapper.applySearchInputs(this, searchInputsState.value!!)
    }

    override fun onPrivacyPolicyClicked() {
        val privacyPolicyUri = Uri.parse(countryHelper.getPrivacyPolicyUrl(userRepository.getCountry()))
        events.tryEmit(SearchResultEffect.OpenInBrowser(privacyPolicyUri))
    }

    /**
     * New-jobs freshness uses the timestamps of the last results, or null when none are loaded.
     */
    override fun onNewClicked() {
        val inputs = searchInputsState.value!!
        val jobSearch = jobSearch
        searchInputsState.value = SearchInputs(
            searchParams = inputs.searchParams.copy(freshness = SearchFreshness.NewJobs(jobSearch?.timeStamps)),
            searchContext = SearchContext(SourcePage.Freshness)
        )
    }

    override fun onAllClicked() {
        val inputs = searchInputsState.value!!
        searchInputsState.value = SearchInputs(
            searchParams = inputs.searchParams.copy(freshness = SearchFreshness.AllJobs),
            searchContext = SearchContext(SourcePage.Freshness)
        )
    }

    /**
     * Only the page URL changes. handleInputsChanged skips the load when it already equals the
     * loaded page.
     */
    override fun onPreviousPageClicked(url: String) {
        searchInputsState.value = searchInputsState.value!!.copy(pageUrl = url)
    }

    override fun onNextPageClicked(url: String) {
        searchInputsState.value = searchInputsState.value!!.copy(pageUrl = url)
    }

    /**
     * The index refers to the facet list for the chosen filter type. A null facet value clears
     * that filter. Nothing happens when there are no inputs.
     */
    override fun onApplyFilter(filterType: DropDownFilterViewState.FilterType, index: Int) {
        val value = searchInputsState.value ?: return
        val currentFacets = facets
        val params = value.searchParams
        val (newParams, context) = when (filterType) {
            DropDownFilterViewState.FilterType.JOB_TYPE -> params.copy(
                jobType = currentFacets.jobType[index].value as String?
            ) to SearchContext(SourcePage.InlineFilterJobType)

            // The facet value is read as any Number and narrowed. Example: 25.0 gives 25 km.
            DropDownFilterViewState.FilterType.DISTANCE -> params.copy(
                distanceKms = (currentFacets.distanceKms[index].value as Number?)?.toInt()
            ) to SearchContext(SourcePage.InlineFilterDistance)

            DropDownFilterViewState.FilterType.SALARY -> params.copy(
                salaryMin = (currentFacets.salaryMin[index].value as Number?)?.toLong()
            ) to SearchContext(SourcePage.InlineFilterSalary)

            DropDownFilterViewState.FilterType.DATE -> params.copy(
                listedDate = currentFacets.listedDate[index].value as String?
            ) to SearchContext(SourcePage.InlineFilterDate)
        }
        // The new inputs carry no pageUrl, so a filter change does not keep the current page.
        searchInputsState.value = SearchInputs(newParams, context)
    }

    /**
     * Each filter goes back to the default its facets provide, freshness goes to all jobs and
     * quick apply is turned off.
     */
    override fun onClearFilter() {
        val inputs = searchInputsState.value!!
        searchInputsState.value = SearchInputs(
            searchParams = inputs.searchParams.copy(
                freshness = SearchFreshness.AllJobs,
                sort = facets.getSortValue(),
                listedDate = facets.getListedDateValue(),
                salaryMin = facets.getSalaryMinValue(),
                jobType = facets.getJobTypeValue(),
                distanceKms = facets.getDefaultDistanceKm(),
                quickApply = false
            ),
            searchContext = SearchContext(SourcePage.InlineFilterReset)
        )
    }

    /**
     * The open is tracked only when results exist. A link opens only when the country has a
     * cross-promoting URL.
     */
    override fun onJobStreetClicked() {
        jobSearch?.let {
            analytics.trackJseOpen(it)
        }

        val country = userRepository.getCountry()
        country.jseCrossPromotingURL?.let {
            val jseCrossPromotingURLUri = Uri.parse(it)
            events.tryEmit(SearchResultEffect.OpenInCustomTab(jseCrossPromotingURLUri))
        }
    }

    /**
     * Copying runs in a coroutine because the copier suspends.
     */
    override fun onJobLongPressed(job: Job) {
        viewModelScope.launch {
            copyExternalUrlToClipboardUseCase.copyJobLink(job)
        }
    }

    override fun onSwitchCountryClicked() {
        events.tryEmit(SearchResultEffect.SwitchCountry)
    }

    override fun onTermsAndConditionsClicked() {
        val termsUri = Uri.parse(countryHelper.getTermOfServiceUrl(userRepository.getCountry()))
        events.tryEmit(SearchResultEffect.OpenInBrowser(termsUri))
    }

    override fun onRelatedSearchClicked(searchParams: SearchParams) {
        // Clearing the result makes the next Success count as a new search and stops the page URL
        // check from skipping the load.
        jobSearch = null
        searchInputsState.value = SearchInputs(
            searchParams,
            SearchContext(SourcePage.RelatedSearchOnSerp)
        )
    }

    fun onDismissSearch() {
        events.tryEmit(SearchResultEffect.DismissSearch)
    }

    /**
     * Needs a loaded result to name and track the saved search. Taps while a save is already
     * running are ignored.
     */
    override fun onSaveSearchClicked(clickedButtonPosition: SaveSearchEventBuilder.SaveSearchButtonPosition) {
        val lastSearch = jobSearch ?: return

        if (saveSearchJob?.isActive == true) return

        // Resets both flags so an earlier half-finished flow cannot combine with this save. Both
        // are false, so the observer emits nothing.
        saveSearchAndPNPermissionCompleted = saveSearchAndPNPermissionCompleted.copy(isSaveSearchCompleted = false, isPNPermissionFlowCompleted = false)

        // The permission dialog is requested at once, in parallel with the save request below.
        events.tryEmit(
            SearchResultEffect.ShowPushNotificationPermissionDialog(
                isFromSaveSearch = true
            )
        )

        val inputs = searchInputsState.value!!
        analytics.trackSaveSearchInitiated(
            inputs.searchParams,
            clickedButtonPosition,
            lastSearch.pagination.currentPage,
            lastSearch.searchResultItems.size
        )

        // The saved search is named after the search id of the result that was on screen at the
        // tap.
        saveSearchJob = viewModelScope.launch {
            saveSearchFromSearchResults.saveSearch(
                params = searchInputsState.value!!.searchParams,
                name = lastSearch.trackingParams.searchId,
                description = SourcePage.SearchResult.value
            ).collect { result ->
                if (result is Resource.Success) {
                    when (val status = result.data) {
                        // Saving again after sign-in goes through collectInputs, so the list
                        // reloads with loading shown.
                        SavedSearchSaver.SaveResult.Unauthenticated -> {
                            runAfterAuth(RequestAuthInterimEvent.AuthReason.SaveAlert) {
                                collectInputs { inputs ->
                                    saveSearchFromSearchResults.saveSearch(
                                        inputs.searchParams,
                                        lastSearch.trackingParams.searchId,
                                        description = SourcePage.SearchResult.value
                                    ).collect()
                                }
                            }
                        }
                        is SavedSearchSaver.SaveResult.SaveSuccessful -> {
                            val currentInputs = searchInputsState.value!!
                            analytics.trackSaveSearchCreated(
                                currentInputs,
                                clickedButtonPosition,
                                lastSearch.pagination.currentPage,
                                lastSearch.searchResultItems.size
                            )

                            // Only a save that asks for notifications takes part in the search
                            // help workflow.
                            if (status.showNotification) {
                                // we save the search status to trigger the right workflow
                                saveSearchAndPNPermissionCompleted = saveSearchAndPNPermissionCompleted.copy(isSaveSearchCompleted = true)
                            }
                            (viewState as? ResultsState)?.let {
                                // Clears the save spinner only when results are still shown.
                                viewState = it.copy(isSaveSearchLoading = false)
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * A sponsored job is tracked twice: once as a sponsored click and once as a general job click.
     */
    override fun onJobClicked(job: Job, trackingParams: JobTrackingParams) {
        if (job.content.isSponsored) {
            analytics.trackSponsoredJobClick()
        }

        analytics.trackJobClick(
            job,
            trackingParams
        )
        val inputs = searchInputsState.value!!
        val isFromSponsoredCard = job.content.isSponsored

        events.tryEmit(
            SearchResultEffect.ShowJobDetails(
                job = job,
                trackingParams = trackingParams,
                fromSearch = inputs,
                overrideSponsored = isFromSponsoredCard
            )
        )
    }

    /**
     * Each visible view's dataIndex is looked up in the current items. Only job ad cards that
     * match a loaded result by job id become impressions.
     */
    override fun dispatchImpressions(timestamp: Long, attributes: List<ViewAttributes>, pageNumber: Int) {
        val impressions = mutableListOf<Impression>()
        attributes.map { attribute ->
            val itemAtLocation = (viewState as? ResultsState)?.searchItemViewStates?.getOrNull(attribute.dataIndex)
            if (itemAtLocation is ResultsState.ResultItem.JobAd) {
                val cardData = itemAtLocation.cardData
                // Matches on job id rather than position, because the item list and
                // searchResultItems are not indexed the same way.
                val result = jobSearch?.searchResultItems?.first {
                    cardData.id == it.resultJob.id
                }
                if (result != null) {
                    val (job, trackingParams) = result
                    impressions.add(
                        Impression(
                            page = SourcePage.SearchResult,
                            job = job,
                            trackingParams = trackingParams,
                            positionType = attribute.positionType,
                            viewTop = attribute.top,
                            viewHeight = attribute.height
                        )
                    )
                }
            }
        }
        // No snapshot is sent when no job ads were visible.
        if (impressions.isNotEmpty()) {
            analytics.trackImpressions(Snapshot(timestamp, pageNumber, impressions))
        }
    }

    override fun onSearchFieldClicked() {
        analytics.trackSearchFormDialog(Screen.SearchResults)
        viewModelScope.launch {
            events.tryEmit(
                SearchResultEffect.OpenSearchForm(
                    featureManager.isEnabled(FeatureFlag.SEARCH_FORM_COMPOSE),
                    true
                )
            )
        }
    }

    /**
     * An HTTP failure opens the search form so the user can change the search. Any other failure
     * reloads the same inputs.
     */
    override fun onRetryClicked(throwable: JoraException) {
        if (throwable.cause is HttpException) {
            analytics.trackSearchFormDialog(Screen.SearchResults)
            viewModelScope.launch {
                events.tryEmit(
                    SearchResultEffect.OpenSearchForm(
                        featureManager.isEnabled(FeatureFlag.SEARCH_FORM_COMPOSE),
                        true
                    )
                )
            }
        } else {
            val oldInputs = searchInputsState.value!!
            loadSearchResults(oldInputs)
        }
    }

    companion object {
        /**
         * Key under which the inputs are kept in SavedStateHandle.
         */
        private const val KEY_SEARCH_INPUTS = "searchInputs"
    }
}
