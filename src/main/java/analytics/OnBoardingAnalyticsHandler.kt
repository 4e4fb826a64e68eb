/*
 * Every onboarding action funnels through track, which builds one event with the feature fixed
 * plus any extra string properties, then hands it to the Firebase tracker. Screen views skip the
 * builder and go straight to the tracker. Each public method pins the screen it reports, except
 * skip and navigate, where the caller passes the screen.
 */
package analytics

import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.ng.domain.Screen

/**
 * Sends the first-run onboarding's analytics to Firebase: screen views and the user's moves
 * through the pages (back, skip, page changes, finishing), keyword picks and location choices.
 * Events are named "onboarding__<action>" and carry the screen they happened on.
 */
class OnBoardingAnalyticsHandler(
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val firebaseTracker: FirebaseTracker
) {

    /**
     * The props pass on as they are, so each key and value must already be a string; the callers
     * below convert numbers and enums first.
     */
    private fun track(action: String, screen: Screen, vararg props: Pair<String, String>) {
        firebaseTracker.trackEvent(eventBuilder.build(FEATURE, action, screen, *props))
    }

    fun trackScreenView(screenClassName: String, screen: Screen) {
        firebaseTracker.trackScreenView(screenClassName, screen)
    }

    /** Back on the first page, which leaves the onboarding. */
    fun trackBackPressed() {
        track("back", Screen.OnBoardingAccount)
    }

    fun trackSkipped(screen: Screen) {
        track("skip", screen)
    }

    fun trackAccountSkipped() {
        track("skip", Screen.OnBoardingAccount)
    }

    fun trackNavigation(screen: Screen, direction: NavigationDirection) {
        // FORWARD is sent as "forward" and BACKWARD as "backward".
        track("navigate", screen, "direction" to direction.name.lowercase())
    }

    fun trackFlowFinished() {
        track("finish", Screen.OnBoardingSearchLocation)
    }

    fun trackKeywordSelected(index: Int, keyword: String) {
        // The position is sent as text, so index 2 arrives as "2" next to the keyword itself.
        track("select_keyword", Screen.OnBoardingSearchKeywords, "position" to index.toString(), "keyword" to keyword)
    }

    fun trackCurrentLocation() {
        track("current_location", Screen.OnBoardingSearchLocation)
    }

    fun trackLocationConfirmed() {
        track("confirm_location", Screen.OnBoardingSearchLocation)
    }

    private companion object {
        const val FEATURE = "onboarding"
    }
}
