/*
 * Holds the refine screen's state: a working copy of the search parameters and facet lists, seeded
 * from the two stores at construction, and a Compose-observed view state that
 * RefineViewStateMapper rebuilds after each change. Filter taps, the quick-apply toggle and
 * clearing change only these copies; nothing is written back to the stores. Leaving or submitting
 * goes out through the actions flow, where RefineSearch carries the edited parameters.
 */
package teltevo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.facets.Facets
import app.jobsearch.JobSearchStore
import app.searchparams.SearchParamsStore
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.ContextedSearchParams
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.SearchFreshness
import com.dorvodex.android.ng.domain.SearchSorting
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class RefineViewModel(
    private val searchParamsStore: SearchParamsStore,
    private val jobSearchStore: JobSearchStore,
    private val viewStateMapper: RefineViewStateMapper
) : ViewModel() {

    /**
     * Both casts need the stores to hold a ContextedSearchParams and a JobSearch at construction,
     * or they throw ClassCastException. These fields must stay above viewState, whose initializer
     * reads searchParams.
     */
    private var searchParams: SearchParams = (searchParamsStore.value as ContextedSearchParams).params
    private var facets: Facets = (jobSearchStore.value as JobSearch).facets

    /**
     * Every handler replaces this whole value so Compose recomposes.
     */
    var viewState: RefineScreenViewState by mutableStateOf(createViewState())

    /**
     * Reads facets from the store, not the facets field; at construction the two are the same.
     */
    private fun createViewState(): RefineScreenViewState = viewStateMapper.toViewState(
        this,
        (jobSearchStore.value as JobSearch).facets,
        searchParams
    )

    /**
     * With no replay, emissions made while nothing collects are lost; the one extra slot lets
     * tryEmit always succeed, with a newer action replacing an unconsumed one.
     */
    val actions = MutableSharedFlow<RefineAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    sealed class RefineAction {
        object GoBack : RefineAction()
        data class RefineSearch(val searchParams: SearchParams) : RefineAction()
    }

    /**
     * Makes the chosen list single-select, e.g. index 2 of four options gives false, false, true,
     * false; an out-of-range index leaves none selected.
     */
    private fun updateFacetSelection(
        filterType: RefineScreenViewState.FilterType,
        facets: Facets,
        index: Int
    ) = when (filterType) {
        RefineScreenViewState.FilterType.SALARY -> facets.copy(
            salaryMin = facets.salaryMin.mapIndexed { i, item ->
                item.copy(isSelected = (index == i))
            }
        )
        RefineScreenViewState.FilterType.JOB_TYPE -> facets.copy(
            jobType = facets.jobType.mapIndexed { i, item ->
                item.copy(isSelected = (index == i))
            }
        )
        RefineScreenViewState.FilterType.DISTANCE -> facets.copy(
            distanceKms = facets.distanceKms.mapIndexed { i, item ->
                item.copy(isSelected = (index == i))
            }
        )
        RefineScreenViewState.FilterType.DATE -> facets.copy(
            listedDate = facets.listedDate.mapIndexed { i, item ->
                item.copy(isSelected = (index == i))
            }
        )
        RefineScreenViewState.FilterType.SORT -> facets.copy(
            sort = facets.sort.mapIndexed { i, item ->
                item.copy(isSelected = (index == i))
            }
        )

    }

    /**
     * Copies the tapped option's value into the matching search field; an out-of-range index
     * throws IndexOutOfBoundsException.
     */
    private fun updateSearchParams(
        filterType: RefineScreenViewState.FilterType,
        facets: Facets,
        index: Int
    ) = when (filterType) {
        RefineScreenViewState.FilterType.SORT -> searchParams.copy(sort = facets.sort[index].value as SearchSorting?)
        RefineScreenViewState.FilterType.JOB_TYPE -> searchParams.copy(jobType = facets.jobType[index].value as String?)
        RefineScreenViewState.FilterType.DISTANCE -> searchParams.copy(distanceKms = facets.distanceKms[index].value as Int?)
        RefineScreenViewState.FilterType.DATE -> searchParams.copy(listedDate = facets.listedDate[index].value as String?)
        RefineScreenViewState.FilterType.SALARY -> searchParams.copy(salaryMin = facets.salaryMin[index].value as Long?)
    }

    /**
     * Parameters come from the option's value and facets from its selection flag, and the rebuilt
     * state shows both.
     */
    fun onApplyFilter(filterType: RefineScreenViewState.FilterType, index: Int) {
        searchParams = updateSearchParams(filterType, facets, index)
        facets = updateFacetSelection(filterType, facets, index)
        viewState = viewStateMapper.toViewState(this, facets, searchParams)
    }

    fun onGoBack() {
        actions.tryEmit(RefineAction.GoBack)
    }

    fun onRefine() {
        actions.tryEmit(RefineAction.RefineSearch(searchParams))
    }

    /**
     * Only the quick-apply flag changes, so the current state is copied rather than every filter
     * rebuilt.
     */
    fun onQuickApplyToggle(quickApply: Boolean) {
        searchParams = searchParams.copy(quickApply = quickApply)
        viewState = viewStateMapper.withSearchParams(searchParams, viewState)
    }

    /**
     * Resets every filter to the defaults the facets report, sets freshness to AllJobs and turns
     * quick apply off.
     */
    fun onClearFilter() {
        searchParams = searchParams.copy(
            salaryMin = facets.getSalaryMinValue(),
            distanceKms = facets.getDefaultDistanceKm(),
            sort = facets.getSortValue(),
            jobType = facets.getJobTypeValue(),
            freshness = SearchFreshness.AllJobs,
            listedDate = facets.getListedDateValue(),
            quickApply = false
        )

        // Selection is re-derived by comparing each value with the default, so repeated values can
        // leave several entries selected; toViewState then shows the first.
        val sort =
            facets.sort.mapIndexed { _, item -> item.copy(isSelected = facets.getSortValue() == item.value) }
        val listedDate =
            facets.listedDate.mapIndexed { _, item -> item.copy(isSelected = facets.getListedDateValue() == item.value) }
        // Going through Number lets an option stored as Int 30000 match a Long 30000 default;
        // distance below does the same with Int.
        val salaryMin = facets.salaryMin.mapIndexed { _, item ->
            item.copy(isSelected = facets.getSalaryMinValue() == (item.value as Number).toLong())
        }
        val jobType =
            facets.jobType.mapIndexed { _, item -> item.copy(isSelected = facets.getJobTypeValue() == item.value) }
        val distanceKms = facets.distanceKms.mapIndexed { _, item ->
            item.copy(isSelected = facets.getDefaultDistanceKm() == (item.value as Number).toInt())
        }
        facets = facets.copy(
            sort = sort,
            jobType = jobType,
            distanceKms = distanceKms,
            salaryMin = salaryMin,
            listedDate = listedDate
        )

        viewState = viewStateMapper.toViewState(this, facets, searchParams)
    }
}
