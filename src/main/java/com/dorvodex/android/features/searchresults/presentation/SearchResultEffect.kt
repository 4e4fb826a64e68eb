/*
 * Declares every side effect the search results presentation layer can request, each carrying only
 * the data needed to act on it. Because the class is sealed, a `when` over it can be exhaustive,
 * so adding a subtype makes such a `when` fail to compile until it handles the new case. Subtypes
 * without a payload are singleton objects; the rest are data classes.
 */
package com.dorvodex.android.features.searchresults.presentation

import android.net.Uri
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.Country
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import home.auth.RequestAuthInterimEvent

sealed class SearchResultEffect {

    // Asks the user to authenticate for the given reason
    data class Authenticate(
        val reason: RequestAuthInterimEvent.AuthReason
    ) : SearchResultEffect()

    /**
     * As an object this has one shared instance with no payload, so receivers match it by type
     * alone.
     */
    object ReturnToSearch : SearchResultEffect()

    data class OpenInBrowser(
        val uri: Uri
    ) : SearchResultEffect()

    data class OpenInCustomTab(
        val uri: Uri
    ) : SearchResultEffect()

    data class OpenSearchForm(
        val isCompose: Boolean,
        val isFromSerp: Boolean
    ) : SearchResultEffect()

    object ClearFilters : SearchResultEffect()

    object OpenFilters : SearchResultEffect()

    /**
     * Being a data class, two instances with equal job, tracking params, search inputs and flag
     * compare equal.
     */
    data class ShowJobDetails(
        val job: Job,
        val trackingParams: JobTrackingParams,
        val fromSearch: SearchInputs,
        val overrideSponsored: Boolean
    ) : SearchResultEffect()

    object ShowSearchHelp : SearchResultEffect()

    /**
     * Both flags default to false, so a call with no arguments means the request came neither from
     * saving a search nor from the rationale.
     */
    data class ShowPushNotificationPermissionDialog(
        val isFromSaveSearch: Boolean = false,
        val isFromRationale: Boolean = false,
    ) : SearchResultEffect()

    /**
     * The country is carried with the effect rather than looked up later.
     */
    data class ShowSiteChangedSnackbar(
        val country: Country
    ) : SearchResultEffect()

    object ShowSearchLoading : SearchResultEffect()

    object ShowAppRating : SearchResultEffect()

    object ShowSaveJobError : SearchResultEffect()

    object SwitchCountry : SearchResultEffect()

    object DismissSearch : SearchResultEffect()
}
