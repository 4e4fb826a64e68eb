package com.dorvodex.android.features.search.data.network

import com.dorvodex.android.network.models.SuggestionResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Search-form suggestions; the path is relative to the client's base URL.
 */
public interface AutocompleteService {
    /**
     * type is the suggestion type's apiUrlPath ("keyword" or "location").
     */
    @GET("autocomplete")
    public suspend fun getSuggestions(
        @Query("q") query: String,
        @Query("type") type: String,
        @Query("siteId") siteId: String,
    ): SuggestionResponse
}
