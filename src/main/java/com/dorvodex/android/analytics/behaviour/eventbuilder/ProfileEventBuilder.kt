/*
 * Builds the profile-flow analytics events, each named "profile__<action>" and each ending with
 * the site id read from UserRepository. Methods that take a SourcePage store its value under
 * "source_page". The three methods that take only a Screen add nothing beyond the base properties
 * and the site id. aboutMeUserInputType is the one event carrying caller-supplied text, stored
 * under "type".
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder

import app.jobs.UserRepository
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.putSiteId
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage

class ProfileEventBuilder(
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val userRepository: UserRepository
) {

    @Deprecated("String constant to be replaced with the EventType and related set methods")
    private companion object {
        const val FEATURE = "profile"
    }

    /**
     * A private helper that only wraps put for the "type" key; any string is accepted unchanged.
     */
    private fun Event.putAboutMeTextChangeType(type: String): Event {
        return put("type" to type)
    }

    /**
     * type comes from the caller as free text, and no fixed set of values is checked here.
     */
    fun aboutMeUserInputType(screen: Screen, type: String): Event {
        return eventBuilder
            .build(FEATURE, "about_me_user_input_type", screen)
            .putAboutMeTextChangeType(type)
            .putSiteId(userRepository.getSiteId())
    }

    /**
     * createProfile and initiateCreateProfile differ only in their action, so those action strings
     * are all that tells the two events apart and must stay distinct.
     */
    fun createProfile(screen: Screen, sourcePage: SourcePage): Event {
        return eventBuilder
            .build(FEATURE, "create_profile", screen)
            .put("source_page" to sourcePage.value)
            .putSiteId(userRepository.getSiteId())
    }

    /**
     * Unlike createProfile, this records no source page.
     */
    fun createProfileWithoutResume(screen: Screen): Event {
        return eventBuilder
            .build(FEATURE, "create_profile_no_resume", screen)
            .putSiteId(userRepository.getSiteId())
    }

    fun initiateCreateProfile(screen: Screen, sourcePage: SourcePage): Event {
        return eventBuilder
            .build(FEATURE, "initiate_create_profile", screen)
            .put("source_page" to sourcePage.value)
            .putSiteId(userRepository.getSiteId())
    }

    fun initiateUpdateProfile(screen: Screen, sourcePage: SourcePage): Event {
        return eventBuilder
            .build(FEATURE, "initiate_update_profile", screen)
            .put("source_page" to sourcePage.value)
            .putSiteId(userRepository.getSiteId())
    }

    fun updateProfile(screen: Screen, sourcePage: SourcePage): Event {
        return eventBuilder
            .build(FEATURE, "update_profile", screen)
            .put("source_page" to sourcePage.value)
            .putSiteId(userRepository.getSiteId())
    }

    fun updateProfileIntent(screen: Screen, sourcePage: SourcePage): Event {
        return eventBuilder
            .build(FEATURE, "update_profile_intent", screen)
            .put("source_page" to sourcePage.value)
            .putSiteId(userRepository.getSiteId())
    }

    /**
     * Same shape as createProfileWithoutResume, with the update action instead.
     */
    fun updateProfileWithoutResume(screen: Screen): Event {
        return eventBuilder
            .build(FEATURE, "update_profile_no_resume", screen)
            .putSiteId(userRepository.getSiteId())
    }

    fun viewProfile(screen: Screen, sourcePage: SourcePage): Event {
        return eventBuilder
            .build(FEATURE, "view_profile", screen)
            .put("source_page" to sourcePage.value)
            .putSiteId(userRepository.getSiteId())
    }

    /**
     * Takes no SourcePage, unlike viewProfile and updateProfileIntent, so no source_page is
     * written.
     */
    fun viewProfileIntent(screen: Screen): Event {
        return eventBuilder
            .build(FEATURE, "view_profile_intent", screen)
            .putSiteId(userRepository.getSiteId())
    }

}
