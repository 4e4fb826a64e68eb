/*
 * Closed set of job-detail effects; data-class variants carry the values a handler needs, while
 * object variants carry none.
 */
package jobdetail

import android.net.Uri
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.SourcePage
import home.auth.RequestAuthInterimEvent.AuthReason

sealed class JobDetailEffect {

    data object ShowApplyReturnDialog : JobDetailEffect()

    /**
     * Carries the current save-search checkbox state for the link-out dialog.
     */
    data class ShowApplyLinkOutDialog(
        val saveSearchCheckboxChecked: Boolean,
    ) : JobDetailEffect()

    /**
     * The tracking params and search inputs are nullable, so a handler must cope with either being
     * absent.
     */
    data class ApplyWithProfile(
        val jobId: String,
        val jobTitle: String,
        val employer: String,
        val location: String,
        val isSponsored: Boolean,
        val countryCode: String,
        val sourcePage: SourcePage,
        val applyingFromSerp: Boolean,
        val trackingParams: JobTrackingParams?,
        val searchInputs: SearchInputs?,
    ) : JobDetailEffect()

    /**
     * The title and the link may each be null.
     */
    data class ShareJob(val jobTitle: String?, val jobLink: String?) : JobDetailEffect()
    data class OpenExternalLink(val uri: Uri) : JobDetailEffect()
    data class RelatedSearch(val param: SearchParams) : JobDetailEffect()
    data object GoBack : JobDetailEffect()
    /**
     * Carries the reason for the authentication request.
     */
    data class Authenticate(val reason: AuthReason) : JobDetailEffect()
    data object DisplayAggregatedFeedback : JobDetailEffect()

}
