/*
 * Holds one key-value pair of strings; equality compares both strings.
 */
package profile.view

data class DropDownItem(
    val key: String,
    val value: String
)
