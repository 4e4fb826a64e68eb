/*
 * Both calls end in track, which sends the same Event to Firebase and then Branch.
 */
package app.analytics

import com.dorvodex.android.analytics.BranchTracker
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder

/**
 * The Analytics the account and feedback use cases report to: each event goes to Firebase and
 * Branch, the account deletion as "account__delete".
 */
class AppAnalytics(
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val firebaseTracker: FirebaseTracker,
    private val branchTracker: BranchTracker,
) : Analytics {

    override fun trackEvent(name: String) {
        // A bare name with an empty property map, built without the event builder.
        track(Event(name = name, properties = emptyMap()))
    }

    override fun trackAccountDeleted() {
        // Built by the event builder from the feature and the action, with no screen.
        track(eventBuilder.build("account", "delete", null))
    }

    private fun track(event: Event) {
        // Firebase goes first; if it throws, Branch gets nothing.
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
    }
}
