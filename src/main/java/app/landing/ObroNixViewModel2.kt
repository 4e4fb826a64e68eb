/*
 * Drives a search landing screen: it holds a Compose view state built by the screen-state mapper,
 * exposes a paged job list and emits one-shot SearchAction events for the UI to collect. Each new
 * SearchQueryInput written by updateState restarts result loading, and each engagement-cache event
 * re-maps the latest page data, so saved flags stay current without reloading. Actions that need a
 * signed-in user are parked in pendingAction and replayed when the user-id stream yields a
 * non-null id.
 */
package app.landing

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.analytics.UserAnalyticsTracker
import app.dispatch.DispatcherProvider
import app.jobdetail.domain.SavedJobUpdater
import app.jobs.JobLinkCopier
import app.jobs.UserRepository
import app.jobs.cache.JobCache
import app.jobs.cache.JobEngagementCache
import app.jobs.state2.JobListPagingMapper
import app.jobs.state2.SearchScreenStateMapper
import app.network.FeatureFlag
import app.network.FeatureManager
import app.search3.FreshJobViewState
import app.search3.SearchAction
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.features.common.domain.model.SearchParams
import Oe.ErrorScreenViewState
import app.jobs.tracking2.CategoryItemBuilder as PushNotificationEvent
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import resource.Resource
import obronix.SearchResultsLoader
import home.auth.RequestAuthInterimEvent
import app.jobs.impressions.ImpressionDispatcher as ImpressionListener
import app.jobs.impressions.ImpressionItem as JobAttrib
import teldaro.JobEventTracker
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import search.cache.RecentSearchesCache

class ObroNixViewModel2(
    private val updateJobSaved: SavedJobUpdater,
    private val jobContentStore: JobCache,
    private val userParamStore: JobEngagementCache,
    private val recentSearchStore: RecentSearchesCache,
    private val getObroNixPaginated: SearchResultsLoader,
    private val copyExternalUrlToClipboardUseCase: JobLinkCopier,
    private val freshJobViewStateMapper: SearchScreenStateMapper,
    private val freshJobListStateMapper: JobListPagingMapper,
    private val obroNixAnalyticsHandler: JobEventTracker,
    private val userAnalyticsHandler: UserAnalyticsTracker,
    private val userRepository: UserRepository,
    private val dispatcher: DispatcherProvider,
    private val featureManager: FeatureManager
) : ViewModel(), ImpressionListener {

    /**
     * Holds at most one deferred action; a second runAfterLogin while logged out replaces the
     * first, which is then never run.
     */
    private var pendingAction: (() -> Unit)? = null

    /**
     * Each new value assigned here makes flatMapLatest cancel the running load and start a new
     * one.
     */
    private val screenStateFlow = MutableStateFlow(SearchQueryInput())

    /**
     * With no replay, events emitted while nothing collects are lost; with one extra slot and
     * DROP_OLDEST, tryEmit never suspends, and an unconsumed older event is dropped when a newer
     * one arrives.
     */
    val eventChannel: MutableSharedFlow<SearchAction> =
        MutableSharedFlow(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * runBlocking blocks the constructing thread until the feature flag is read, since hideLogo is
     * needed to build the first state; the callbacks are references back to this view model.
     */
    private val viewStateHolder = mutableStateOf(
        freshJobViewStateMapper.createAutoCompleteState(
            hideLogo = runBlocking { featureManager.isEnabled(FeatureFlag.MATCH_TAB_FIRST) },
            openAutoComplete = ::openAutocomplete,
            onError = ::getErrorState,
            switchCountry = ::switchCountry
        )
    )

    /**
     * combine emits only after both sources have emitted once, and afterwards re-runs
     * mapPagingData on the latest cached paging data whenever either source emits.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val obroNixFlow = combine(
        screenStateFlow.flatMapLatest {
            // Only pushEvent reaches the loader; queryId and searches in the input affect nothing
            // here beyond making the input a new value.
            getObroNixPaginated.loadSearchResults(
                categoryItem = it.pushEvent
            )
        }.cachedIn(viewModelScope),
        // The extra null lets the list be mapped before any engagement update arrives
        merge(userParamStore.eventFlow, flowOf(null))
    ) { pagingData, _ ->
        freshJobListStateMapper.mapPagingData(
            viewModel = this,
            pagingData = pagingData
        )
    }

    /**
     * Each sign-in, also of the same account after a logout, replays the action that was deferred
     * while logged out.
     */
    init {
        // If a user is already signed in at construction, the first id triggers runPendingAction,
        // which does nothing while no action is pending.
        viewModelScope.launch {
            userRepository.observeUserId()
                .distinctUntilChanged()
                .filterNotNull()
                .collect {
                    runPendingAction()
                }
        }
    }

    /**
     * Forwards impression batches unchanged to the job tracker.
     */
    override fun dispatchImpressions(
        queryId: Long,
        attributes: List<JobAttrib>,
        position: Int
    ) {
        obroNixAnalyticsHandler.trackImpressions(
            queryId,
            attributes,
            position
        )
    }

    fun getViewState(): FreshJobViewState =
        viewStateHolder.value

    fun copyJobToClipboard(job: Job) {
        viewModelScope.launch {
            copyExternalUrlToClipboardUseCase.copyJobLink(job)
        }
    }

    /**
     * Used as the onError callback of the view state, so error screens are built by the mapper
     * with this view model.
     */
    fun getErrorState(
        cause: Throwable,
        pushNotificationEvent: PushNotificationEvent?
    ): ErrorScreenViewState {
        return freshJobViewStateMapper.mapErrorState(
            this,
            cause = cause,
            trackingParams = pushNotificationEvent
        )
    }

    fun trackJobClick(jobId: String, trackingParams: JobTrackingParams) {
        // The OpenJobDetail fields come from the cached listing, while siteId is read from the
        // user repository.
        val listing = jobContentStore.getListing(jobId)

        obroNixAnalyticsHandler.trackJobClick(
            jobId,
            trackingParams
        )

        sendEvent(
            SearchAction.OpenJobDetail(
                jobId = listing.id,
                jobLink = listing.shareLink,
                siteId = userRepository.getSiteId(),
                overrideSponsored = listing.isSponsored,
                trackingParams = trackingParams
            )
        )
    }

    /**
     * The field is cleared before invoking, so the action runs once, and an action that defers
     * itself again is not wiped afterwards.
     */
    fun runPendingAction() {
        val action = pendingAction
        this.pendingAction = null
        action?.invoke()
    }

    fun search(searchParams: SearchParams) {
        viewModelScope.launch {
            sendEvent(SearchAction.ExecuteSearch(searchParams = searchParams))
        }
    }

    fun openAutocomplete() {
        viewModelScope.launch {
            sendEvent(SearchAction.OpenAutocompleteForm)
        }
    }

    /**
     * @param isRefresh when true, the query id is bumped so the results reload
     * @param pushEvent push notification event carried by the new query
     */
    fun updateState(
        isRefresh: Boolean = false,
        pushEvent: PushNotificationEvent? = null
    ) {
        // Runs on the main dispatcher because it writes Compose state.
        viewModelScope.launch(dispatcher.main()) {
            // A refresh (the country selector's result) rebuilds the view state, whose country
            // support is read when it is built.
            if (isRefresh) {
                // hideLogo is copied from the current state rather than reading the feature flag
                // again.
                viewStateHolder.value = freshJobViewStateMapper.createAutoCompleteState(
                    hideLogo = viewStateHolder.value.hideLogo,
                    openAutoComplete = ::openAutocomplete,
                    onError = ::getErrorState,
                    switchCountry = ::switchCountry
                )
            }
            // Example: queryId 4 with isRefresh true gives queryId 5 and up to three recent
            // searches; without a refresh, the input is replaced only when recent searches are not
            // DataReady, keeping queryId 4.
            val noSearches = recentSearchStore.state != RecentSearchesCache.DataState.DataReady
            if (noSearches || isRefresh) {
                screenStateFlow.value = SearchQueryInput(
                    queryId = if (isRefresh) screenStateFlow.value.queryId + 1
                    else screenStateFlow.value.queryId,
                    pushEvent = pushEvent,
                    searches = recentSearchStore.items.take(3)
                )
            }
        }
    }

    /**
     * Only emits the event; the screen is expected to call updateState with isRefresh true
     * afterwards.
     */
    fun switchCountry() {
        sendEvent(SearchAction.SwitchCountry)
    }

    fun saveJob(jobId: String, trackingParams: JobTrackingParams) {
        // When logged out, the save is deferred and replayed after sign-in.
        runAfterLogin(RequestAuthInterimEvent.AuthReason.SaveJob) {
            saveJobInternal(jobId, trackingParams)
        }
    }

    private fun saveJobInternal(jobId: String, trackingParams: JobTrackingParams) {
        // The engagement is read once before launching, so the request toggles that snapshot:
        // isSaved false sends isSaved true and tracks the save on Success, while isSaved true
        // unsaves without tracking.
        val userEngagement = userParamStore.getEngagement(jobId)
        viewModelScope.launch {
            updateJobSaved(
                jobId = jobId,
                searchId = trackingParams.searchId,
                sourcePage = trackingParams.siteId,
                isSaved = !userEngagement.isSaved
            ).collect {
                if (it is Resource.Success && !userEngagement.isSaved) {
                    obroNixAnalyticsHandler.trackSaveJob(jobId)
                }
            }
        }
    }

    /**
     * When logged out, the action is stored and an Authenticate event carrying the reason is
     * emitted for the UI.
     */
    private fun runAfterLogin(reason: RequestAuthInterimEvent.AuthReason, action: () -> Unit) {
        if (userRepository.isLoggedIn()) {
            action()
        } else {
            pendingAction = action
            sendEvent(SearchAction.Authenticate(reason))
        }
    }

    private fun sendEvent(action: SearchAction) {
        // The result of tryEmit is ignored; with DROP_OLDEST it does not fail.
        eventChannel.tryEmit(action)
    }
}
