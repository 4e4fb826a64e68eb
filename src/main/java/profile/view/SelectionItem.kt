package profile.view

/**
 * Both fields default to empty strings, so SelectionItem() is valid; id stays private.
 */
data class SelectionItem(private val id: String = "", val displayName: String = "")
