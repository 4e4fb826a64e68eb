/*
 * Bundles an integer description, a selected flag and a click callback.
 */
package profile.view

data class IdPillViewState(
    val description: Int,
    val isSelected: Boolean,
    val onClick: () -> Unit
)
