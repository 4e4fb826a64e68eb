/*
 * Fetches search-form suggestions from the service and maps the response to suggestion strings. It
 * keeps at most limit of them and rethrows failures as the app's error types.
 */
package autocomplete.repository

import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.features.search.data.network.AutocompleteService
import com.dorvodex.android.network.models.SuggestionResponse
import com.dorvodex.android.ng.domain.AutocompleteSuggestion
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keyword and location suggestions for the search form, fetched from the autocomplete endpoint.
 */
class AutocompleteRepository(
    private val service: AutocompleteService,
) {
    /**
     * The candidates keep the server's order (best first); at most limit of them are kept.
     */
    suspend fun getAutocompleteSuggestions(
        siteId: String,
        type: AutocompleteSuggestion.Type,
        query: String,
        limit: Int
    ): AutocompleteSuggestion {
        return try {
            // type.apiUrlPath becomes the type query parameter.
            val response = service.getSuggestions(query, type.apiUrlPath, siteId)
            // take(limit) keeps the first 5 of 8 candidates for a limit of 5. A limit of 0 keeps
            // none, and a negative limit throws IllegalArgumentException.
            AutocompleteSuggestion(
                type = type,
                searchTerm = query,
                candidates = SuggestionResponse.map(response).map { it.suggestion }.take(limit)
            )
        } catch (e: CancellationException) {
            // A newer query cancelled this one: the cancellation goes on as it is.
            throw e
        } catch (e: Throwable) {
            // Any other failure, such as a network or parsing error, is rethrown as the error type
            // that mapToErrorType gives.
            throw e.mapToErrorType()
        }
    }
}
