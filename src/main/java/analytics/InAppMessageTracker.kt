/*
 * Sends one Firebase event for each in-app message click, dismissal or impression. Each method
 * builds an event named "in_app_message" with an action string, ties it to the InAppMessage
 * screen, and attaches the campaign name, title and body as parameters. Only clicks also carry the
 * action URL. The methods keep no state beyond the fixed screen, so they can be called in any
 * order.
 */
package analytics

import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.ng.domain.Screen

class InAppMessageTracker(
    private val firebaseTracker: FirebaseTracker,
    private val eventBuilder: FirebaseBranchEventBuilder
) {
    private val screen = Screen.InAppMessage

    fun trackClick(campaignName: String, actionUrl: String, title: String, body: String) {
        firebaseTracker.trackEvent(
            eventBuilder
                .build("in_app_message", "clicked", screen)
                .put("campaign_name" to campaignName)
                .put("action_url" to actionUrl)
                .put("title" to title)
                .put("body" to body)
        )
    }

    /**
     * This has the same parameters as trackImpression; only the action string differs, so the two
     * events can be told apart.
     */
    fun trackDismiss(campaignName: String, title: String, body: String) {
        firebaseTracker.trackEvent(
            eventBuilder
                .build("in_app_message", "dismissed", screen)
                .put("campaign_name" to campaignName)
                .put("title" to title)
                .put("body" to body)
        )
    }

    fun trackImpression(campaignName: String, title: String, body: String) {
        firebaseTracker.trackEvent(
            eventBuilder
                .build("in_app_message", "impression", screen)
                .put("campaign_name" to campaignName)
                .put("title" to title)
                .put("body" to body)
        )
    }

}
