/*
 * Turns a job search result into one of four screen states (results, no results, error, loading),
 * and turns search params plus facets into the header's filter bar. toViewState picks the state
 * from the resource type and hands successful searches to buildSearchResults, which assembles job
 * cards, pagination, saved-search prompts, related searches and the all/new toggle. The header is
 * built by mapSearchState through buildFilterState and buildFilterOptions, while applySearchInputs
 * only patches the quick-apply flag on the callback's current header. Every tap or toggle is a
 * lambda that calls back into the supplied SearchCallback, and three feature flags are read once
 * and cached for the mapper's lifetime.
 */
package app.searchresults.mapper

import app.facets.Facets
import app.jobs.CountryRepository
import app.jobs.UserRepository
import providers.JobViewStateMapperFactory
import app.network.ConfigRepository
import app.network.FeatureFlag
import app.network.FeatureManager
import app.network.awaitBothChecks
import resource.Resource
import app.search2.SearchCallback
import com.dorvodex.android.R
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ErrorState
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.NoResultsState
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.NoResultsState.JseElementsViewState
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.NoResultsState.SwitchCountryLabelViewState
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ResultsState
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ResultsState.RelatedSearch
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ResultsState.ResultItem.JobAd
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ResultsState.ResultItem.SavedSearchInterleave
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.SearchFreshness
import com.dorvodex.android.ng.domain.SearchParamsType
import kotlinx.coroutines.runBlocking
import searchresults.header.DropDownFilterViewState
import searchresults.header.DropDownFilterViewState.FilterType
import searchresults.header.ScrollFilterViewState
import searchresults.header.SearchResultsHeaderViewState

/** Maps search resources, search params and facets to search results and header view states. */
class SearchResultsMapper(
    private val countryRepository: CountryRepository,
    private val userRepository: UserRepository,
    jobViewStateMapperFactory: JobViewStateMapperFactory,
    private val configRepository: ConfigRepository,
    private val featureManager: FeatureManager
) {
    /**
     * Created once at construction and reused for every job card this mapper builds.
     */
    private val jobViewStateMapper = jobViewStateMapperFactory.provide(false)

    /**
     * Each flag is resolved on first access only: runBlocking suspends the calling thread until
     * featureManager answers, and the lazy then caches the result, so later flag changes are not
     * seen by this instance.
     */
    private val showJobCountFlag = lazy { runBlocking { featureManager.isEnabled(FeatureFlag.SHOW_JOB_COUNT) } }
    /**
     * Cached result of awaitBothChecks; it only decides whether the quick-apply toggle is shown in
     * the filter bar.
     */
    private val featureFlag = lazy {
        runBlocking {
            featureManager.awaitBothChecks()
        }
    }
    private val directPostedJobsFlag =
        lazy { runBlocking { featureManager.isEnabled(FeatureFlag.DIRECT_POSTED_JOBS) } }

    /**
     * saveSearchIndexes are positions in the job list where saved-search prompts get inserted; the
     * default empty list inserts none.
     */
    fun toViewState(
        callback: SearchCallback,
        resource: Resource<JobSearch>,
        saveSearchIndexes: List<Int> = emptyList()
    ): SearchResultsViewState {

        // Success data must be non-null, and the operating cities are read from config on every
        // successful mapping rather than cached.
        return when (resource) {
            is Resource.Success -> buildSearchResults(
                callback,
                searchResource = resource.data!!,
                indexes = saveSearchIndexes,
                citiesOperatingIn = configRepository.operatingCities
            )
            is Resource.Error -> ErrorState(resource.throwable.mapToErrorType())
            is Resource.Loading -> SearchResultsViewState.LoadingState
        }
    }

    fun applySearchInputs(
        callback: SearchCallback,
        searchInputs: SearchInputs
    ): SearchResultsHeaderViewState {
        // Copies the callback's existing header so keywords, location and dropdowns stay untouched
        // and only isQuickApply follows the new inputs.
        return callback.headerState.copy(
            scrollFilter = callback.headerState.scrollFilter.copy(
                isQuickApply = searchInputs.searchParams.quickApply
            )
        )
    }

    fun mapSearchState(
        viewModel: SearchCallback,
        searchParams: SearchParams,
        facets: Facets,
    ): SearchResultsHeaderViewState {
        // Builds a fresh header from the params instead of copying callback.headerState; the
        // callback is used only as the target of the filter actions.
        return SearchResultsHeaderViewState(
            searchKeywords = searchParams.keywords,
            searchLocation = searchParams.location,
            scrollFilter = buildFilterState(searchParams, facets, viewModel),
        )
    }

    private fun SearchResultsMapper.buildSearchResults(
        callback: SearchCallback,
        searchResource: JobSearch,
        indexes: List<Int>,
        citiesOperatingIn: List<String>,
    ): SearchResultsViewState {
        // With zero result items, no pagination, related searches or filters are built; the
        // no-results screen shows only the optional country switch and the optional JSE block.
        if (searchResource.searchResultItems.isEmpty()) {
            return NoResultsState(
                switchCountryLabelViewState = if (countryRepository.hasMultipleCountries()) {
                    SwitchCountryLabelViewState(
                        selectedCountryResId = userRepository.getUser().nameRes,
                        onSwitchCountriesClicked = callback::onSwitchCountryClicked
                    )
                } else null,

                jseElementsViewState = if (isDirectPostedJobsEnabled())
                    JseElementsViewState(
                        citiesOperatingIn = citiesOperatingIn,
                        onJobStreetClicked = callback::onJobStreetClicked
                    )
                else
                    null
            )
        }

        // Each lambda captures its own result item, so a tap reports that item's job and tracking
        // params rather than whichever item was mapped last.
        var items = searchResource.searchResultItems.map {
            JobAd(
                cardData = jobViewStateMapper.toJobDetail(it.resultJob),
                onJobClicked = { callback.onJobClicked(it.resultJob, it.trackingParams) },
                onSaveJobToggled = { callback.onJobSaveClicked(it.resultJob) },
                onLongPress = { callback.onJobLongPressed(it.resultJob) },
            )
        }.toMutableList<SearchResultsViewState.ResultsState.ResultItem>()

        // A null handler means there is no page in that direction; the page URL is read only when
        // the handler runs, not while the state is built.
        val pagination = ResultsState.Pagination(
            onPreviousPageClicked = when {
                searchResource.pagination.hasPreviousPage -> { { callback.onPreviousPageClicked(searchResource.pagination.previousPageUrl!!) } }
                else -> null
            },
            onNextPageClicked = when {
                searchResource.pagination.hasNextPage -> { { callback.onNextPageClicked(searchResource.pagination.nextPageUrl!!) } }
                else -> null
            }
        )

        // Each saved-search prompt is inserted at place plus the number of prompts already added,
        // so places refer to the original job order. Example: places [2, 5] on ten jobs insert at
        // 2, then at 6, putting the second prompt just before the original sixth job. Places are
        // expected in ascending order, and List.add throws IndexOutOfBoundsException if place plus
        // index exceeds the current size.
        if (indexes.isNotEmpty()) {
            items = items.toMutableList()
            indexes.forEachIndexed { index, place ->
                items.add(
                    place + index,
                    SavedSearchInterleave(
                        keywords = searchResource.searchParams.keywords,
                        location = searchResource.searchParams.location,
                        requireMinimumAgeConsent = userRepository.getUser().requireMinimalAgeConsent,
                        onActivateNotificationClick = { doNothing() }
                    )
                )
            }
        }


        // Null hides the total count when the job-count flag is off.
        val totalJobs = if (isShowJobCountEnabled()) searchResource.pagination.totalJobs else null
        val relatedSearches = searchResource.relatedSearches.map { searchParams ->
            buildRelatedSearchItem(searchParams) { callback.onRelatedSearchClicked(searchParams) }
        }
        // The save button shows for logged-out users and for logged-in users whose search is not
        // saved yet; it hides only when logged in and already saved.
        val saveSearchButtonVisible = !userRepository.isLoggedIn() || !searchResource.isSaved
        // Exactly one of the two chips is selected: All for SearchFreshness.AllJobs, New for any
        // other freshness value.
        val isAllJobs = searchResource.searchParams.freshness == SearchFreshness.AllJobs
        val filters = listOf(
            ResultsState.Filter(
                label = R.string.searchresults_all_jobs_label,
                onTap = { callback.onAllClicked() },
                isSelected = isAllJobs,
            ),
            ResultsState.Filter(
                label = R.string.searchresults_new_jobs_label,
                onTap = { callback.onNewClicked() },
                isSelected = !isAllJobs,
            ),
        )

        return ResultsState(
            totalNumResults = totalJobs,
            freshness = filters,
            searchItemViewStates = items,
            pagination = pagination,
            relatedSearches = relatedSearches,
            isSaveSearchButtonVisible = saveSearchButtonVisible
        )
    }

    private fun doNothing() {

    }

    private fun buildRelatedSearchItem(
        searchParams: SearchParams,
        onClick: () -> Unit
    ): RelatedSearch {
        // LocationOnly params highlight the location; every other params type, including
        // keyword-and-location ones, highlights the keywords.
        return when (searchParams.searchParamsType) {
            SearchParamsType.LocationOnly -> RelatedSearch(
                highlightedTerm = searchParams.location,
                formatStringResId = R.string.searchresults_related_search_details_location,
                onClick = onClick
            )
            else -> RelatedSearch(
                highlightedTerm = searchParams.keywords,
                formatStringResId = R.string.searchresults_related_search_details_job_title,
                onClick = onClick
            )
        }
    }

    /**
     * Passes the same callback to all four dropdowns; each dropdown supplies its own FilterType
     * and the chosen index when it applies.
     */
    private fun buildFilterState(
        searchParams: SearchParams,
        searchFilters: Facets,
        callback: SearchCallback,
    ): ScrollFilterViewState {
        val quickApply = searchParams.quickApply
        val entries = buildFilterOptions(searchFilters) { filterType, index ->
            callback.onApplyFilter(filterType, index)
        }

        val featureFlag = isFeatureEnabled()

        return ScrollFilterViewState(
            onRefineClicked = {
                callback.onRefineSearchClicked()
            },
            onClearFilters = {
                callback.onClearFilter()
            },
            onQuickApplyToggle = { isChecked ->
                callback.onQuickApplyToggle(isChecked)
            },
            isQuickApply = quickApply,
            showQuickApply = featureFlag,
            choiceFilters = entries
        )
    }

    /**
     * Returns dropdowns in fixed order: job type, listed date, distance, minimum salary. Job type,
     * date and salary select their first selected entry, or index 0 if none is selected, which is
     * also the result for an empty facet list.
     */
    private fun buildFilterOptions(
        searchFilters: Facets,
        onApplyFilter: (FilterType, Int) -> Unit,
    ): List<DropDownFilterViewState> {

        val selectedJobTypeIndex = searchFilters.jobType.indexOfFirst { it.isSelected }.takeIf { it != -1 } ?: 0
        val jobTypeNames = searchFilters.jobType.map { it.name }

        val selectedLastUpdatedIndex = searchFilters.listedDate.indexOfFirst { it.isSelected }.takeIf { it != -1 } ?: 0
        val daysAgoLabels = searchFilters.listedDate.map { it.name }

        // Example: distance values [5, 10, 50, 50, 100] with nothing selected give index 3; with
        // no 50 in the list the selection is 0.
        var selectedDistanceIndex = searchFilters.distanceKms.indexOfFirst { it.isSelected }.takeIf { it != -1 } ?: -1
        // Without a selected option, fall back to the last 50 km option, then to the first entry
        selectedDistanceIndex = selectedDistanceIndex.takeIf { it != -1 }
            ?: searchFilters.distanceKms.indexOfLast { it.value == 50 }.takeIf { it != -1 } ?: 0
        val distanceNames = searchFilters.distanceKms.map { it.name }

        val selectedSalaryMinIndex = searchFilters.salaryMin.indexOfFirst { it.isSelected }.takeIf { it != -1 } ?: 0
        val salaryMinNames = searchFilters.salaryMin.map { it.name }

        return listOf(
            DropDownFilterViewState(
                onApplyFilter = onApplyFilter,
                currentSelection = selectedJobTypeIndex,
                filterType = FilterType.JOB_TYPE,
                choices = jobTypeNames,
            ),
            DropDownFilterViewState(
                onApplyFilter = onApplyFilter,
                currentSelection = selectedLastUpdatedIndex,
                filterType = FilterType.DATE,
                choices = daysAgoLabels
            ),
            DropDownFilterViewState(
                onApplyFilter = onApplyFilter,
                currentSelection = selectedDistanceIndex,
                filterType = FilterType.DISTANCE,
                choices = distanceNames
            ),
            DropDownFilterViewState(
                onApplyFilter = onApplyFilter,
                currentSelection = selectedSalaryMinIndex,
                filterType = FilterType.SALARY,
                choices = salaryMinNames
            )
        )
    }

    /**
     * These accessors read the cached lazies, so only the first call of each may block.
     */
    private fun isFeatureEnabled() = featureFlag.value

    private fun isShowJobCountEnabled() = showJobCountFlag.value

    private fun isDirectPostedJobsEnabled() = directPostedJobsFlag.value
}
