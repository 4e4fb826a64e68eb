/*
 * Builds the "view_job" event of the "sponsored_job" feature, tagged with the given screen and
 * with the site id userRepository returns when the event is built.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder

import app.jobs.UserRepository
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.putSiteId
import com.dorvodex.android.ng.domain.Screen

class SponsoredJobEventBuilder (
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val userRepository: UserRepository
){

    fun sponsoredJobClick(screen: Screen) : Event {
        return eventBuilder
                .build("sponsored_job", "view_job", screen)
                .putSiteId(userRepository.getSiteId())

    }
}
