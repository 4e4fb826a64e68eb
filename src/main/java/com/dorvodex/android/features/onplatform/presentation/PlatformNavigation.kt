/*
 * Closed set of navigation requests: a `when` over a PlatformNavigation value can cover every
 * subtype without an else branch, and each subtype carries only the data its destination takes.
 */
package com.dorvodex.android.features.onplatform.presentation

import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.JobTrackingParams

sealed class PlatformNavigation {

    data object NavigateToSearch : PlatformNavigation()
	data class NavigateToCreateProfile(val jobId: String? = null) : PlatformNavigation()
	data class NavigateToSignIn(val isBrowserAuth: Boolean) : PlatformNavigation()
	data class NavigateToSignUp(val isBrowserAuth: Boolean) : PlatformNavigation()
    data class ShowPushNotificationPermissionDialog(val isFromRationale: Boolean = false) : PlatformNavigation()
    /**
     * jobLink and searchInput may be null, while siteId and trackingParams must always be
     * supplied.
     */
    data class OpenJobDetails(
        val jobId: String,
        val jobLink: String?,
        val siteId: String,
        val overrideSponsored: Boolean,
        val searchInput: SearchInputs?,
        val trackingParams: JobTrackingParams,
    ) : PlatformNavigation()
}
