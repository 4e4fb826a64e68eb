/*
 * Fetches popular keywords and a typical location for a country and maps the response into
 * SearchParamsSuggestions. The country goes out as a site id and is recovered from the site id in
 * the response, so both steps rely on CountryRepository.
 */
package suggestions

import app.dispatch.DispatcherProvider
import app.jobs.CountryRepository
import com.dorvodex.android.features.common.data.network.executeApiCall
import com.dorvodex.android.features.onboarding.data.models.SearchParamsSuggestionsResponse
import com.dorvodex.android.ng.domain.Country
import search.suggestion.SearchParamsSuggestions

class SearchParamsSuggestionRepository(
    private val searchParamsSuggestionService: SearchParamsSuggestionService,
    private val dispatcher: DispatcherProvider,
    private val countryRepository: CountryRepository
) : SuggestionsRepository {
    override suspend fun getSuggestions(country: Country): SearchParamsSuggestions {
        return executeApiCall(dispatcher.main()) {
            searchParamsSuggestionService.fetchSuggestions(
                countryId = countryRepository.getSiteId(country)
            )
        }.toSuggestions()
    }

    private fun SearchParamsSuggestionsResponse.toSuggestions(): SearchParamsSuggestions {
        // A site id with no matching country makes getSuggestions throw IllegalArgumentException
        // rather than return suggestions.
        val country = countryRepository.findCountryBySiteId(data.id)
            ?: throw IllegalArgumentException("SearchParamsSuggestionsResponse returned invalid siteId: ${data.id}")
        return SearchParamsSuggestions(
            country = country,
            popularKeywords = data.attributes.popularKeywords,
            typicalLocation = data.attributes.typicalLocation,
            isOptimisticUpdate = false,
        )
    }
}
