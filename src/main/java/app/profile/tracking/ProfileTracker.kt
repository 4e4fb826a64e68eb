/*
 * Sends profile-screen analytics events: each public method builds an event from one of two
 * builders and passes it on for tracking. Every method except trackAboutMeUserInputType sends its
 * event to both Firebase and Branch through the shared track extension. Focus and button events
 * are tagged with a fixed element name such as "textfield_first_name". A few methods set the
 * screen themselves instead of taking it from the caller. The class holds no state beyond the
 * injected builders and trackers, so its methods can be called in any order.
 */
package app.profile.tracking

import com.dorvodex.android.analytics.BranchTracker
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.eventbuilder.ProfileEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.UniversalEventBuilder
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage

class ProfileTracker
    constructor(
        private val universalEventBuilder: UniversalEventBuilder,
        private val profileEventBuilder: ProfileEventBuilder,
        private val firebaseTracker: FirebaseTracker,
        private val branchTracker: BranchTracker,
    ) {
        fun trackAboutMeUserInputType(
            screen: Screen,
            type: String,
        ) {
            // Only reported to Firebase, not to Branch
            val event = profileEventBuilder.aboutMeUserInputType(screen, type)
            firebaseTracker.trackEvent(event)
        }

        // hasFocus is passed through unchanged, so gaining and losing focus on the same field each
        // produce their own event.
        fun trackAboutMeFocus(
            screen: Screen,
            hasFocus: Boolean,
        ) {
            universalEventBuilder.onFocusEvent(screen, "textfield_about_me", hasFocus).track()
        }

        fun trackAddressFocus(
            screen: Screen,
            hasFocus: Boolean,
        ) {
            universalEventBuilder.onFocusEvent(screen, "textfield_address", hasFocus).track()
        }

        fun trackCancelButton(screen: Screen) {
            universalEventBuilder.buttonTapEvent(screen, "button_cancel").track()
        }

        fun trackCreateProfileWithoutResume(screen: Screen) {
            profileEventBuilder.createProfileWithoutResume(screen).track()
        }

        fun trackCurrentRoleFocus(
            screen: Screen,
            hasFocus: Boolean,
        ) {
            universalEventBuilder.onFocusEvent(screen, "textfield_current_role", hasFocus).track()
        }

        fun trackFirstNameFocus(
            screen: Screen,
            hasFocus: Boolean,
        ) {
            universalEventBuilder.onFocusEvent(screen, "textfield_first_name", hasFocus).track()
        }

        fun trackBackAction(screen: Screen) {
            universalEventBuilder.onBackEvent(screen, "back_action").track()
        }

        // Create-profile initiation and profile views are always logged against Screen.Profile,
        // and update initiation and update intent against Screen.ViewProfile, whatever screen the
        // user is on. Where the user came from is carried only in sourcePage.
        fun trackInitiateCreateProfile(sourcePage: SourcePage) {
            profileEventBuilder.initiateCreateProfile(Screen.Profile, sourcePage).track()
        }

        fun trackInitiateUpdateProfile(sourcePage: SourcePage) {
            profileEventBuilder.initiateUpdateProfile(Screen.ViewProfile, sourcePage).track()
        }

        fun trackLastNameFocus(
            screen: Screen,
            hasFocus: Boolean,
        ) {
            universalEventBuilder.onFocusEvent(screen, "textfield_last_name", hasFocus).track()
        }

        fun trackMyLocationButton(screen: Screen) {
            universalEventBuilder.buttonTapEvent(screen, "button_my_location").track()
        }

        fun trackViewProfileIntent() {
            profileEventBuilder.viewProfileIntent(Screen.Profile).track()
        }

        fun trackPhoneNumberFocus(
            screen: Screen,
            hasFocus: Boolean,
        ) {
            universalEventBuilder.onFocusEvent(screen, "textfield_phone_number", hasFocus).track()
        }

        // Unlike the initiate and intent methods, the completed create and update events take the
        // screen from the caller.
        fun trackCreateProfile(
            screen: Screen,
            sourcePage: SourcePage,
        ) {
            profileEventBuilder.createProfile(screen, sourcePage).track()
        }

        fun trackUpdateProfileIntent(sourcePage: SourcePage) {
            profileEventBuilder.updateProfileIntent(Screen.ViewProfile, sourcePage).track()
        }

        fun trackUpdateProfile(
            screen: Screen,
            sourcePage: SourcePage,
        ) {
            profileEventBuilder.updateProfile(screen, sourcePage).track()
        }

        fun trackUpdateProfileWithoutResume(screen: Screen) {
            profileEventBuilder.updateProfileWithoutResume(screen).track()
        }

        fun trackUploadResumeButton(screen: Screen) {
            universalEventBuilder.buttonTapEvent(screen, "button_upload_resume").track()
        }

        fun trackUploadResumeAgainButton(screen: Screen) {
            universalEventBuilder.buttonTapEvent(screen, "button_upload_resume_again").track()
        }

        fun trackViewProfile(sourcePage: SourcePage) {
            profileEventBuilder.viewProfile(Screen.Profile, sourcePage).track()
        }

        // Each event goes to Firebase first and then to Branch. If the Firebase call throws,
        // Branch never receives that event.
        private fun Event.track() {
            firebaseTracker.trackEvent(this)
            branchTracker.trackEvent(this)
        }
    }
