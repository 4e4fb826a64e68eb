/*
 * Builds the two save-job events, named "save_job__create" and "save_job__initiate". Both add the
 * job from job.content, but only create also adds the sponsored flag and the site id from
 * UserRepository.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder

import app.jobs.UserRepository
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.putJob
import com.dorvodex.android.analytics.behaviour.putJobFeed
import com.dorvodex.android.analytics.behaviour.putSiteId
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.Screen

class SaveJobEventBuilder(
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val userRepository: UserRepository
) {

    @Deprecated("String constant to be replaced with the EventType and related set methods")
    private companion object {
        const val FEATURE = "save_job"
    }

    /**
     * putJobFeed is called before putSiteId here, the reverse of the order used in the other
     * builders.
     */
    fun create(job: Job, screen: Screen): Event {
        return eventBuilder
            .build(FEATURE, "create", screen)
            .putJob(job.content)
            .putJobFeed(job.content.isSponsored)
            .putSiteId(userRepository.getSiteId())
    }

    /**
     * Reads no site id, so create is the only user of userRepository.
     */
    fun initiate(job: Job, screen: Screen): Event {
        return eventBuilder
            .build(FEATURE, "initiate", screen)
            .putJob(job.content)
    }

}
