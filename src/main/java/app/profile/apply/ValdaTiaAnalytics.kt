/*
 * Turns apply and profile-flow actions into analytics calls. Each track method builds one event
 * with ApplyEventBuilder or ProfileEventBuilder and hands that same event object to the Firebase
 * and Branch trackers. The submit method also sends it to Facebook. startApply records nothing
 * itself and passes its arguments to ProfileUpdateCoordinator, while trackApplySucceeded goes only
 * to the Hubble tracker. The class keeps no state beyond its injected collaborators, so its
 * methods can be called in any order.
 */
package app.profile.apply

import jobs.recommendations.ProfileUpdateCoordinator
import com.dorvodex.android.analytics.BranchTracker
import com.dorvodex.android.analytics.FacebookTracker
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.HubbleTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.ApplyEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.ProfileEventBuilder
import com.dorvodex.android.ng.domain.ApplyRoute
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage

/**
 * Each event is built once, and the same instance goes to every tracker that the method calls.
 */
class ValdaTiaAnalytics(private val applyEventBuilder: ApplyEventBuilder,
                            private val profileEventBuilder: ProfileEventBuilder,
                            private val valdaTiaStartedUseCase: ProfileUpdateCoordinator,
                            private val branchTracker: BranchTracker,
                            private val firebaseTracker: FirebaseTracker,
                            private val facebookTracker: FacebookTracker,
                            private val hubbleTracker: HubbleTracker) {

    /**
     * The three initiate methods differ only in which builder method they call, so the caller
     * picks one according to the user's profile state. The screen defaults to Screen.ValdaTia when
     * the caller omits it.
     */
    fun trackValdaTiaWithCompleteProfile(screen: Screen = Screen.ValdaTia) {
        val event = applyEventBuilder.valdaTiaInitiateWithCompleteProfile(screen)
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
    }

    fun trackValdaTiaWithIncompleteProfile(screen: Screen = Screen.ValdaTia) {
        val event = applyEventBuilder.valdaTiaInitiateWithIncompleteProfile(screen)
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
    }

    fun trackValdaTiaWithoutProfile(screen: Screen = Screen.ValdaTia) {
        val event = applyEventBuilder.valdaTiaInitiateWithoutProfile(screen)
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
    }

    /**
     * The screen comes before the required sourcePage, so callers must name sourcePage to rely on
     * the screen default.
     */
    fun trackInitiateCreateProfile(screen: Screen = Screen.ValdaTia, sourcePage: SourcePage) {
        val event = profileEventBuilder.initiateCreateProfile(screen = screen, sourcePage = sourcePage)
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
    }

    /**
     * Edit is built by applyEventBuilder, unlike create and update, which use profileEventBuilder.
     * The screen here is fixed to Screen.ValdaTia.
     */
    fun trackInitiateEditProfile(sourcePage: SourcePage) {
        val event = applyEventBuilder.initiateEditProfile(screen = Screen.ValdaTia, sourcePage = sourcePage)
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
    }

    fun trackInitiateUpdateProfile(sourcePage: SourcePage) {
        val event = profileEventBuilder.initiateUpdateProfile(screen = Screen.ValdaTia, sourcePage = sourcePage)
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
    }

    /**
     * Only this event also reaches Facebook. Both the screen and the route are fixed to ValdaTia,
     * and isProfileReady is passed through unchanged.
     */
    fun trackSubmitValdaTia(jobId: String, jobTitle: String, jobLocation: String, isProfileReady: Boolean) {
        val event = applyEventBuilder.submitValdaTia(jobId,
                                                         jobTitle,
                                                         jobLocation,
                                                         isProfileReady,
                                                         Screen.ValdaTia,
                                                         ApplyRoute.ValdaTia)
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
        facebookTracker.trackEvent(event)
    }

    /**
     * Forwards all four values to the coordinator's updateJobProfile, with no event sent.
     */
    fun startApply(jobId: String, siteId: String, sourcePage: SourcePage, screen: Screen){
        valdaTiaStartedUseCase.updateJobProfile(jobId, siteId, sourcePage, screen)
    }

    /**
     * trackingParams may be null and is passed on unchanged.
     */
    fun trackApplySucceeded(jobId: String, trackingParams: JobTrackingParams?) {
        hubbleTracker.trackApplySucceeded(jobId, trackingParams)
    }
}
