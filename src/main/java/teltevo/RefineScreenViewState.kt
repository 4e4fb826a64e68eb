/*
 * Bundles a refine-search screen's flags, its four action callbacks and its list of selectable
 * filters into one immutable state value.
 */
package teltevo

import androidx.annotation.StringRes

data class RefineScreenViewState(
    val isQuickApply: Boolean,
    val isDirectMarketOnly: Boolean,
    val onQuickApplyToggle: (Boolean) -> Unit,
    val onRefineSearch: () -> Unit,
    val onClearFilter: () -> Unit,
    val onGoBack: () -> Unit,
    val refineOptions: List<SelectableFilterViewState>,
) {
    /**
     * refineCallback receives a FilterType with an Int, so a single callback can tell the filters
     * apart.
     */
    data class SelectableFilterViewState(
        @StringRes val title: Int,
        val type: FilterType,
        val options: List<String>,
        val selectedIndex: Int,
        val refineCallback: (FilterType, Int) -> Unit
    )

    enum class FilterType {
        SORT,
        JOB_TYPE,
        DISTANCE,
        SALARY,
        DATE,
    }
}
