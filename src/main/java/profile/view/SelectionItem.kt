package profile.view

/**
 * Both fields default to empty strings, so SelectionItem() is valid.
 */
data class SelectionItem(val id: String = "", val displayName: String = "")
