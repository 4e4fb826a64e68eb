/*
 * Bundles a country with popular keywords, a typical location and an optimistic-update flag.
 */
package search.suggestion

import com.dorvodex.android.ng.domain.Country

data class SearchParamsSuggestions(
    val country: Country,
    val popularKeywords: List<String>,
    val typicalLocation: String,
    val isOptimisticUpdate: Boolean
)
