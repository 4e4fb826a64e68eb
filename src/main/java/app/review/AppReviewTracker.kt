/*
 * Sends app review analytics to Firebase. Each method builds an event under the "app_review"
 * feature with its own action and extra value, then tracks it.
 */
package app.review

import app.rating.AppRating
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.analytics.behaviour.putReason
import com.dorvodex.android.analytics.behaviour.putValue
import com.dorvodex.android.ng.domain.Screen
import javax.inject.Inject

class AppReviewTracker @Inject internal constructor(
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val firebaseTracker: FirebaseTracker
) {
    /**
     * The screen comes from the caller, while the other two methods use fixed screens.
     */
    fun dismissReview(reason: DismissReason, screen: Screen) {
        val event = eventBuilder
            .build(feature = "app_review", action = "dismiss", screen = screen)
            .putReason(reason)
        firebaseTracker.trackEvent(event)
    }

    /**
     * Tags the event with the store type under "store_type", always on the Play Store guide
     * screen.
     */
    fun openPlayStore(type: StatusMappings) {
        val event = eventBuilder
            .build(
                feature = "app_review",
                action = "open_play_store",
                screen = Screen.PlayStoreGuide
            )
            .putValue("store_type", type)
        firebaseTracker.trackEvent(event)
    }

    /**
     * Records the rating's trackingValue under "app_rate", always on the app review screen.
     */
    fun rateApp(rating: AppRating) {
        val event = eventBuilder
            .build(feature = "app_review", action = "rate_app", screen = Screen.AppReview)
            .put("app_rate" to rating.trackingValue)
        firebaseTracker.trackEvent(event)
    }

    private companion object
}
