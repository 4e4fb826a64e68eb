/*
 * Turns facet lists and search parameters into the refine screen's view state: five single-choice
 * filters plus quick-apply, refine, clear and back callbacks. Each callback calls into the
 * RefineViewModel passed in, which updates its own copies and asks this mapper for a fresh state,
 * so the mapper keeps no screen data. Its only stored value is the quick-apply feature flag, read
 * once and cached.
 */
package teltevo

import app.facets.FacetOption
import app.facets.Facets
import app.network.FeatureFlag
import app.network.FeatureManager
import com.dorvodex.android.R
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.SearchSorting
import kotlinx.coroutines.runBlocking

class RefineViewStateMapper(private val featureManager: FeatureManager) {

    /**
     * The first read blocks the calling thread until the feature manager answers; the result is
     * kept for this mapper's lifetime, so later flag changes are not seen.
     */
    private val quickApplyEnabled: Boolean by lazy {
        runBlocking {
            featureManager.isEnabled(FeatureFlag.DIRECT_POSTED_JOBS)
        }
    }

    val isQuickApplyEnabled
        get() = quickApplyEnabled

    /**
     * Copies only isQuickApply, keeping the existing filter list and callbacks.
     */
    fun withSearchParams(
        searchParams: SearchParams,
        currentState: RefineScreenViewState
    ) = currentState.copy(isQuickApply = searchParams.quickApply)

    fun toViewState(
        viewModel: RefineViewModel,
        facets: Facets,
        searchParams: SearchParams
    ): RefineScreenViewState {
        // Filters are added in a fixed order (job type, sort, date, salary, distance), which is
        // the order the list holds them in.
        val refineOptions = mutableListOf<RefineScreenViewState.SelectableFilterViewState>()

        val jobTypeFilter = RefineScreenViewState.SelectableFilterViewState(
            title = R.string.jp_job_type_filter_title_action_bar,
            type = RefineScreenViewState.FilterType.JOB_TYPE,
            options = facets.jobType.map(FacetOption::name),
            selectedIndex = facets.jobType.indexOfFirst(FacetOption::isSelected).coerceAtLeast(0),
            refineCallback = { filterType: RefineScreenViewState.FilterType, i: Int ->
                viewModel.onApplyFilter(filterType, i)
            }
        )

        val sortFilter = RefineScreenViewState.SelectableFilterViewState(
            title = R.string.jp_title_sort_by,
            type = RefineScreenViewState.FilterType.SORT,
            options = facets.sort.map(FacetOption::name),
            selectedIndex = facets.sort.indexOfFirst(FacetOption::isSelected).coerceAtLeast(0),
            refineCallback = { filterType: RefineScreenViewState.FilterType, i: Int ->
                viewModel.onApplyFilter(filterType, i)
            }
        )

        val dateFilter = RefineScreenViewState.SelectableFilterViewState(
            title = R.string.jp_date_filter_title_action_bar,
            type = RefineScreenViewState.FilterType.DATE,
            options = facets.listedDate.map(FacetOption::name),
            selectedIndex = facets.listedDate.indexOfFirst(FacetOption::isSelected).coerceAtLeast(0),
            refineCallback = { filterType: RefineScreenViewState.FilterType, i: Int ->
                viewModel.onApplyFilter(filterType, i)
            }
        )

        val sizeFilter = RefineScreenViewState.SelectableFilterViewState(
            title = R.string.jp_salary_choose_action_bar_title,
            type = RefineScreenViewState.FilterType.SALARY,
            options = facets.salaryMin.map(FacetOption::name),
            selectedIndex = facets.salaryMin.indexOfFirst(FacetOption::isSelected).coerceAtLeast(0),
            refineCallback = { filterType: RefineScreenViewState.FilterType, i: Int ->
                viewModel.onApplyFilter(filterType, i)
            }
        )

        // For example, values 10, 25, 50, 100 with none selected give index 2, and with no 50 the
        // -1 becomes 0. The match uses equals against the Int 50, so a Long 50 would not count.
        val distanceFilter = RefineScreenViewState.SelectableFilterViewState(
            title = R.string.jp_distance_selector_action_bar_title,
            type = RefineScreenViewState.FilterType.DISTANCE,
            options = facets.distanceKms.map(FacetOption::name),
            // Without a selection, fall back to the last option with a value of 50
            selectedIndex = facets.distanceKms.indexOfFirst(FacetOption::isSelected)
                .let { if (it == -1) facets.distanceKms.indexOfLast { item -> item.value == 50 } else it }
                .coerceAtLeast(0),
            refineCallback = { filterType: RefineScreenViewState.FilterType, i: Int ->
                viewModel.onApplyFilter(filterType, i)
            }
        )

        refineOptions.add(jobTypeFilter)
        refineOptions.add(sortFilter)
        refineOptions.add(dateFilter)
        refineOptions.add(sizeFilter)
        refineOptions.add(distanceFilter)

        // isDirectMarketOnly carries the quick-apply feature flag, while isQuickApply carries the
        // user's current choice.
        return RefineScreenViewState(
            isQuickApply = searchParams.quickApply,
            isDirectMarketOnly = isQuickApplyEnabled,
            onQuickApplyToggle = { isQuickApplyChecked ->
                viewModel.onQuickApplyToggle(isQuickApplyChecked)
            },
            onRefineSearch = {
                viewModel.onRefine()
            },
            onClearFilter = {
                viewModel.onClearFilter()
            },
            onGoBack = {
                viewModel.onGoBack()
            },
            refineOptions = refineOptions
        )
    }
}
