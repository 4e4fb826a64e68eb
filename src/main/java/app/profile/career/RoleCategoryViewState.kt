package app.profile.career

/**
 * Represents the view state for an industry role selection component.
 * @property onDismiss Nav action generated to dismiss the current screen.
 * @property onDone Nav action generated to proceed to the next destination.
 * @property onRoleTextChange Action generated when the text in the role name field changes.
 * @property roleSuggestions Content for the role suggestions field.
 * @property isMultiSelect In a multi-select state, multiple roles can be selected.
 * @property errorMessageResId An error message for when the user can't proceed.
 */
data class RoleCategoryViewState(
    val onDismiss: () -> Unit,
    val onDone: () -> Unit,
    val onRoleTextChange: (String) -> Unit,
    val roleSuggestions: RoleSuggestions,
    val isMultiSelect: Boolean,
    val errorMessageResId: Int? = null
)
