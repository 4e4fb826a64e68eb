/*
 * Sends analytics events for the force-update screen: a store tap becomes one Firebase event built
 * with the action "open_store", and a screen view is handed to ScreenViewTracking.
 */
package analytics

import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.ScreenViewTracking
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.ng.domain.Screen

class ForceUpdateAnalytics(
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val firebaseTracker: FirebaseTracker
) {
    private val screen = Screen.ForceUpdate
    /**
     * Read once at construction and passed as the first argument of every event this class builds.
     */
    private val screenName = screen.value

    fun trackOpenStore() {
        firebaseTracker.trackEvent(
            eventBuilder
                .build(screenName, "open_store", screen)
        )
    }

    fun trackScreenView() {
        ScreenViewTracking.trackScreenView(screen.javaClass, screen, false)
    }
}
