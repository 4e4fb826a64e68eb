package profile.view

/** A chosen role shown as a chip in the role preferences field; onClearClick removes it. */
data class SelectedRoleState(
    val name: String,
    val onClearClick: () -> Unit,
)
