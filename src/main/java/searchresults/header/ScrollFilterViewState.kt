/*
 * Bundles the filter bar's refine, clear and quick-apply callbacks, its quick-apply flags, and the
 * dropdown filter states.
 */
package searchresults.header

data class ScrollFilterViewState(
    val onRefineClicked: () -> Unit,
    val onClearFilters: () -> Unit,
    val onQuickApplyToggle: (Boolean) -> Unit,
    val isQuickApply: Boolean,
    val showQuickApply: Boolean,
    val choiceFilters: List<DropDownFilterViewState>,
)
