/*
 * Holds one dropdown filter: its type, choice labels, current selection, and a callback that takes
 * the type and an Int.
 */
package searchresults.header

data class DropDownFilterViewState(
    val onApplyFilter: (FilterType, Int) -> Unit,
    val currentSelection: Int,
    val filterType: FilterType,
    val choices: List<String>,
) {

    enum class FilterType {
        JOB_TYPE,
        DISTANCE,
        SALARY,
        DATE
    }
}
