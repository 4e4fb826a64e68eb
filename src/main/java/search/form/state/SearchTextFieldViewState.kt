/*
 * Holds one field's text and selection; edits report both back through onTextChanged.
 */
package search.form.state

data class SearchTextFieldViewState(
  val text: String,
  val selection: IntRange,
  val onTextChanged: (String, IntRange) -> Unit,
  val onFocus: () -> Unit
)
