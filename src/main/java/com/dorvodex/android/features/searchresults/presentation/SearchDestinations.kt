/*
 * Defines the closed set of search screens and dialogs the graph can navigate to. Those with
 * arguments are data classes; the others are data objects. Every one is serializable, so its
 * arguments can be encoded as a route.
 */
package com.dorvodex.android.features.searchresults.presentation

import com.dorvodex.android.features.auth.presentation.AuthInterimConfig
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import kotlinx.serialization.Serializable

/**
 * Serializable navigation destinations of the search screens and dialogs.
 */

@Serializable
sealed class SearchDestinations {
    @Serializable
    data object RefineSearchScreen : SearchDestinations()

    /**
     * SearchInputs must be serializable too, or this route cannot be encoded.
     */
    @Serializable
    data class SearchResultsScreen(val searchInputs: SearchInputs) : SearchDestinations()

    /**
     * SearchActivity builds it with no argument, so the default false applies there.
     */
    @Serializable
    data class SearchFormScreen(val isFromSerp: Boolean = false) : SearchDestinations()

    @Serializable
    data object JobAlertDialog : SearchDestinations()

    @Serializable
    data object AppRatingDialog : SearchDestinations()

    @Serializable
    data class AuthenticationDialog(val config: AuthInterimConfig) : SearchDestinations()
}
