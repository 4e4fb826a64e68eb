/*
 * Lists the navigation requests a screen can emit; three are singletons with no data, and the rest
 * carry what the destination needs.
 */
package app.jobs.state

import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.UserEngagementState

sealed class NavigationEvent {
    data object GoToHomeScreen : NavigationEvent()
    /**
     * jobLink, keywords and location are nullable, so a detail can open with just the jobId,
     * siteId, flag, engagement state and screen.
     */
    data class OpenJobDetail(
        val jobId: String,
        val jobLink: String?,
        val siteId: String,
        val keywords: String?,
        val location: String?,
        val overrideSponsored: Boolean,
        val engagementState: UserEngagementState,
        val screen: Screen
    ) : NavigationEvent()

    data class OpenVideoRecording(
        val jobId: String,
        val jobTitle: String,
        val employer: String
    ) : NavigationEvent()

    data class SignIn(val screen: Screen, val isBrowserAuth: Boolean) : NavigationEvent()
    data class SignUp(val screen: Screen, val isBrowserAuth: Boolean) : NavigationEvent()
    data object OpenHelp : NavigationEvent()
}
