/*
 * Immutable input for ChoiceGroup; currentSelected indexes into selectableItems.
 */
package profile.view

data class ChoiceGroupViewState(
    val currentSelected: Int,
    val selectableItems: List<ChoiceViewState>,
    val onSelectionChange: (Int) -> Unit,
    val noOptionSelectedError: Int? = null
)
