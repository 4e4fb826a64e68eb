/*
 * Holds the selected filter label and the option list, where each option carries its own selection
 * callback.
 */
package app.jobs.state

data class FilterViewState(
    val selectedOption: SelectedOption,
    val options: List<FilterOption>,
) {
    data class SelectedOption(
        val label: Int,
        val isHint: Boolean
    )

    data class FilterOption(
        val label: Int,
        val count: Int?,
        val onOptionSelected: () -> Unit,
    )
}
