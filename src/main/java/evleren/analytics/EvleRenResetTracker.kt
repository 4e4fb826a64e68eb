/*
 * Records the cancel, confirm and click steps of the evleren reset flow. Each step is a Firebase
 * event under category "evleren".
 */
package evleren.analytics

import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.ng.domain.Screen

class EvleRenResetTracker(private val eventBuilder: FirebaseBranchEventBuilder,
                            private val firebaseTracker: FirebaseTracker) {
    companion object

    /**
     * Shared by all three events, so every reset event is tagged with the matches screen.
     */
    private val screen = Screen.EvleRenMatches
    fun trackResetCancelled() {
        firebaseTracker.trackEvent(eventBuilder.build("evleren", "reset_cancelled", screen))
    }

    fun trackResetConfirmed() {
        firebaseTracker.trackEvent(eventBuilder.build("evleren", "reset_confirmed", screen))
    }

    fun trackResetClicked() {
        firebaseTracker.trackEvent(eventBuilder.build("evleren", "reset_clicked", screen))
    }
}
