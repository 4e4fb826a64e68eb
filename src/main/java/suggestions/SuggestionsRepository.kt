package suggestions

import com.dorvodex.android.ng.domain.Country
import search.suggestion.SearchParamsSuggestions

/**
 * Popular searches and the typical location suggested for a country.
 */
interface SuggestionsRepository {
    suspend fun getSuggestions(country: Country): SearchParamsSuggestions
}
