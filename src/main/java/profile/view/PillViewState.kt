/*
 * Pairs a description and selected flag with a click callback; equality also compares the
 * callback.
 */
package profile.view

data class PillViewState(
    val description: String,
    val isSelected: Boolean,
    val onClick: () -> Unit
)
