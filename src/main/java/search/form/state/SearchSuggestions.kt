/*
 * Sealed set of suggestion lists the form can show: recent searches, keyword autocomplete, or
 * location autocomplete headed by a current-location entry.
 */
package search.form.state

sealed class SearchSuggestions {

  data class RecentSearches(
    val recentSearchSuggestions: List<RecentSearchSuggestionItem>
  ) : SearchSuggestions() {

    data class RecentSearchSuggestionItem(
      val onTap: () -> Unit,
      val keyword: String,
      val location: String,
      val jobCount: Int
    )
  }

  data class KeywordSuggestions(
    val autocompleteItems: List<AutocompleteItem>
  ) : SearchSuggestions()

  data class LocationSuggestions(
    val currentLocationHeader: CurrentLocationHeader,
    val autocompleteItems: List<AutocompleteItem>
  ) : SearchSuggestions() {

    data class CurrentLocationHeader(
      val onResult: (String) -> Unit
    )
  }

  /**
   * Used by both autocomplete lists; matchRange is nullable, so an item may carry no range at all.
   */
  data class AutocompleteItem(
    val keyword: String,
    val matchRange: IntRange?,
    val onTap: () -> Unit
  )
}
