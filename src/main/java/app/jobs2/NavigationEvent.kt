/*
 * Sealed set of navigation requests: open a job's details, ask the user to authenticate for a
 * given reason, or create or edit a profile for a job.
 */
package app.jobs2

import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.SourcePage
import home.auth.RequestAuthInterimEvent.AuthReason

sealed class NavigationEvent {

    /**
     * The job link, search inputs and tracking parameters may be null, but a source page is always
     * required.
     */
    data class OpenJobDetails(
        val jobId: String,
        val jobLink: String?,
        val siteId: String,
        val overrideSponsored: Boolean,
        val searchInput: SearchInputs?,
        val trackingParams: JobTrackingParams?,
        val sourcePage: SourcePage,
    ) : NavigationEvent()

    data class Authenticate(val reason: AuthReason) : NavigationEvent()

    data class CreateEditProfile(val jobId: String) : NavigationEvent()
}
