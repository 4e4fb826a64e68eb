/*
 * Defines the closed set of one-off actions the job search screen emits; being sealed, a `when`
 * over SearchAction must cover all five variants, and the two data objects carry no payload.
 */
package app.search3

import home.auth.RequestAuthInterimEvent
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.JobTrackingParams

/**
 * One-off actions emitted from the job search screen.
 */
sealed class SearchAction {
    data class Authenticate(val reason: RequestAuthInterimEvent.AuthReason) : SearchAction()
    data class ExecuteSearch(val searchParams: SearchParams) : SearchAction()
    data object OpenAutocompleteForm : SearchAction()
    /**
     * jobLink is the only nullable field here, so handlers must cope with a missing link.
     */
    data class OpenJobDetail(
        val jobId: String,
        val jobLink: String?,
        val siteId: String,
        val overrideSponsored: Boolean,
        val trackingParams: JobTrackingParams,
    ) : SearchAction()
    data object SwitchCountry : SearchAction()
}
