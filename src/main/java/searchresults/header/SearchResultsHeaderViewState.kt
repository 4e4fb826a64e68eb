/*
 * Immutable input that SearchResultsHeader reads to fill its search bar and filters.
 */
package searchresults.header

data class SearchResultsHeaderViewState(
    val searchKeywords: String,
    val searchLocation: String,
    val scrollFilter: ScrollFilterViewState
)
