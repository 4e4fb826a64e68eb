/*
 * Snapshot of a search form: keyword and location fields, which one has focus, current
 * suggestions, and search/back callbacks.
 */
package search.form.state

data class SearchFormViewState(
  val suggestions: SearchSuggestions,
  val focusField: FocusField,
  val keyword: SearchTextFieldViewState,
  val location: SearchTextFieldViewState,
  val onSearch: () -> Unit,
  val onBack: () -> Unit,
) {
  enum class FocusField {
    Keyword,
    Location
  }
}
