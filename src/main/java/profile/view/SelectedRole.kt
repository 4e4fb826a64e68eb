/*
 * Pairs a role name with a no-argument clear callback; equality compares both fields.
 */
package profile.view

data class SelectedRole(
    val name: String,
    val onClearClick: () -> Unit
)
