package app.profile.career

/**
 * Represents the roles to be shown
 * @property roles A list of [RoleSuggestion]s
 */
data class RoleSuggestions(val roles: List<RoleSuggestion>) {

    /**
     * A null matchingRange, the default, marks no part of the name as matching the typed text.
     */
    data class RoleSuggestion(
        val id: String,
        val name: String,
        val isSelected: Boolean,
        val onSelection: (Int) -> Unit,
        val matchingRange: IntRange? = null
    )
}
