/*
 * Reports the splash screen view to Firebase, tagged with this class's simple name and the Splash
 * screen.
 */
package router

import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.ng.domain.Screen

/** Sends the splash screen's analytics to Firebase. */
class RouterAnalyticsHandler(
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val firebaseTracker: FirebaseTracker
) {
    /**
     * This is fixed, so every view this handler reports is the splash screen.
     */
    private val screen = Screen.Splash

    fun trackSplashShown() {
        firebaseTracker.trackScreenView(RouterAnalyticsHandler::class.java.simpleName, screen)
    }
}
