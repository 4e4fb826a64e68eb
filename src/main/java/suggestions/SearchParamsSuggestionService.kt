/*
 * Retrofit endpoint for search-param suggestions; the Response return lets the caller see HTTP
 * error codes instead of an exception.
 */
package suggestions

import com.dorvodex.android.features.onboarding.data.models.SearchParamsSuggestionsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** The search params suggestions of one site; the path is relative to the client's base URL. */
interface SearchParamsSuggestionService {
    /**
     * The countryId argument is sent as the siteId query parameter.
     */
    @GET("search_params_suggestions")
    suspend fun fetchSuggestions(@Query("siteId") countryId: String): Response<SearchParamsSuggestionsResponse>
}
