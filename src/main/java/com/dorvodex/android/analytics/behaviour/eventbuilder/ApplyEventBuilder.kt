/*
 * Builds the analytics events for the job-apply flow. Each method calls
 * FirebaseBranchEventBuilder.build with the feature "job_apply" and its own action, then chains
 * extra properties onto the returned Event. All six methods add the site id, read from
 * UserRepository at call time. The two job-level events, startValdaTia and submitValdaTia, also
 * carry job fields, the apply route and the job-feed flag.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder

import app.jobs.UserRepository
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.putJob
import com.dorvodex.android.analytics.behaviour.putJobFeed
import com.dorvodex.android.analytics.behaviour.putSiteId
import com.dorvodex.android.ng.domain.ApplyRoute
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage

/**
 * Holds no state of its own: the site id is fetched from userRepository anew for each event, not
 * cached.
 */
class ApplyEventBuilder(
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val userRepository: UserRepository,
) {

    @Deprecated("String constant to be replaced with the EventType and related set methods")
    private companion object {
        /**
         * Becomes the event-name prefix, so the action "apply" yields the event name
         * "job_apply__apply".
         */
        const val FEATURE = "job_apply"
    }

    /**
     * This is the only method here that records a source page, stored as sourcePage.value under
     * "source_page".
     */
    fun initiateEditProfile(screen: Screen, sourcePage: SourcePage): Event =
        eventBuilder
            .build(FEATURE, "initiate_edit_profile", screen)
            .putSiteId(userRepository.getSiteId())
            .put("source_page" to sourcePage.value)

    /**
     * The three initiate variants below differ only in their action string and carry no job data.
     */
    fun valdaTiaInitiateWithCompleteProfile(screen: Screen): Event =
        eventBuilder
            .build(FEATURE, "initiate_complete_profile", screen)
            .putSiteId(userRepository.getSiteId())

    fun valdaTiaInitiateWithIncompleteProfile(screen: Screen): Event =
        eventBuilder
            .build(FEATURE, "initiate_incomplete_profile", screen)
            .putSiteId(userRepository.getSiteId())

    fun valdaTiaInitiateWithoutProfile(screen: Screen): Event =
        eventBuilder
            .build(FEATURE, "initiate_without_profile", screen)
            .putSiteId(userRepository.getSiteId())

    /**
     * Job id, title and location come from job.content here, while submitValdaTia takes them
     * as separate strings.
     */
    fun startValdaTia(job: Job, screen: Screen, route: ApplyRoute): Event =
        eventBuilder.build(FEATURE, "initiate_apply", screen)
            .putJob(job.content)
            .put("apply_route" to route.value)
            .putSiteId(userRepository.getSiteId())
            .putJobFeed(job.content.isSponsored)

    /**
     * Writes the job keys directly with put, so the caller must supply the sponsored flag as
     * jobFeed; startValdaTia reads that flag from job.content.isSponsored instead.
     */
    fun submitValdaTia(
        jobId: String,
        jobTitle: String,
        jobLocation: String,
        jobFeed: Boolean,
        screen: Screen,
        route: ApplyRoute
    ): Event =
        eventBuilder.build(FEATURE, "apply", screen)
            .put(
                "job_id" to jobId,
                "job_title" to jobTitle,
                "location" to jobLocation
            )
            .put("apply_route" to route.value)
            .putSiteId(userRepository.getSiteId())
            .putJobFeed(jobFeed)

}
