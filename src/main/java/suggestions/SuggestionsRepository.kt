/*
 * Contract for loading a country's search-param suggestions; it suspends, so call it from a
 * coroutine.
 */
package suggestions

import com.dorvodex.android.ng.domain.Country
import search.suggestion.SearchParamsSuggestions

/** Popular keywords and a typical location for a country, shown before anything is typed. */
interface SuggestionsRepository {
    suspend fun getSuggestions(country: Country): SearchParamsSuggestions
}
