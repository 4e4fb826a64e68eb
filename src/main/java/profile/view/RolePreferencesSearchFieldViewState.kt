/*
 * Immutable input for RolePreferencesSearchFieldView; a null errorMessageResId means help text.
 */
package profile.view

data class RolePreferencesSearchFieldViewState(
    val errorMessageResId: Int?,
    val selectedRoles: List<SelectedRoleState>,
    val onSearchClick: () -> Unit,
)
