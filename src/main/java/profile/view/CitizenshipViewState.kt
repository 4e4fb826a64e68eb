package profile.view

/**
 * The citizenship drop-down: its options (key = country code, value = name), the selected name
 * (title), the index before which the divider after the favourite countries goes (defaultValue),
 * and the error shown after a submit attempt.
 */
data class CitizenshipViewState(
    val isNew: Boolean,
    val isEnabled: Boolean,
    val citizenshipOptions: List<DropDownItem>,
    val title: String,
    val defaultValue: Int?,
    val onCitizenshipSelect: (String) -> Unit,
    val errorMessageResId: Int?,
)
