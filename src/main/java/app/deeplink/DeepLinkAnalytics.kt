/*
 * Sends deep-link analytics through Firebase. Each public method builds an event in the
 * "deep_link" category on the external screen, adds its parameters, and passes the event to the
 * tracker through the private send extension.
 */
package app.deeplink

import android.net.Uri
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.putSourcePage
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage

class DeepLinkAnalytics(
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val firebaseTracker: FirebaseTracker
) {

    fun trackResolved(sourcePage: SourcePage, uri: Uri?, destination: String) {
        eventBuilder
            .build(CATEGORY, "resolved", Screen.External)
            .putSourcePage(sourcePage)
            .apply {
                // The notification id and the uri are added only when present, so a push deep link
                // without a URL produces an event with no uri key.
                sourcePage.notificationId?.let { put("notification_id" to it) }
                if (uri != null) {
                    put("uri" to uri.toString())
                }
                put("destination" to destination)
            }
            .send()
    }

    fun trackUnhandled(uri: Uri) {
        eventBuilder
            .build(CATEGORY, "unhandled_url_opened", Screen.External)
            .apply { put("original_url" to uri.toString()) }
            .send()
    }

    /**
     * Lets each builder chain end with send() instead of being wrapped in a tracker call.
     */
    private fun Event.send() {
        firebaseTracker.trackEvent(this)
    }

    companion object {
        private const val CATEGORY = "deep_link"
    }
}
