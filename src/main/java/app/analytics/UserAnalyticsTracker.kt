/*
 * Sends user identity changes to three trackers and sends push-permission and sign-out events
 * through the Firebase tracker only, with the event payloads built by the injected builders.
 * Identity comes from UserInfo.userId, and sign-out resets it to null before the event is logged.
 */
package app.analytics

import com.dorvodex.android.analytics.BranchTracker
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.HubbleTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.UserEventBuilder
import com.dorvodex.android.domain.UserInfo
import com.dorvodex.android.ng.domain.Screen

class UserAnalyticsTracker(
    private val hubbleTracker: HubbleTracker,
    private val firebaseTracker: FirebaseTracker,
    private val branchTracker: BranchTracker,
    private val userEventBuilder: UserEventBuilder,
    private val firebaseBranchEventBuilder: FirebaseBranchEventBuilder
) {
    /**
     * The event always names Screen.SearchResults, whatever screen the caller is on.
     */
    fun trackPushNotificationAllowed() {
        firebaseTracker.trackEvent(
            firebaseBranchEventBuilder.build(
                "job_search",
                "allow_push_notification",
                Screen.SearchResults,
            ),
        )
    }

    /**
     * Gives all three trackers the same userId.
     */
    fun identifyUser(userInfo: UserInfo) {
        hubbleTracker.updateUserId(userInfo.userId)
        branchTracker.updateUserId(userInfo.userId)
        firebaseTracker.updateUserId(userInfo.userId)
    }

    /**
     * Passes null as the id to each tracker; the sign-out event is tracked only after
     * firebaseTracker has received that null id.
     */
    fun onSignedOut() {
        hubbleTracker.updateUserId(null)
        firebaseTracker.updateUserId(null)
        branchTracker.updateUserId(null)

        firebaseTracker.trackEvent(userEventBuilder.signOutSuccessful(null))
    }
}
