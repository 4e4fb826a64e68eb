/*
 * Builds the analytics events for the job-detail screen, each named "job_detail__<action>" through
 * FirebaseBranchEventBuilder.build. Every method except aggregatedJobQualityFeedback adds the job
 * via putJob(job.content); that one takes a bare job id instead. share, viewJob and viewOrApply
 * also add the site id from UserRepository and the job-feed flag from isSponsored. viewJob carries
 * the widest set, adding ads type, view action, source page and application status as well.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder

import app.feedback2.AggregatedQualityFeedback
import app.jobs.UserRepository
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.putApplicationStatus
import com.dorvodex.android.analytics.behaviour.putBoolean
import com.dorvodex.android.analytics.behaviour.putJob
import com.dorvodex.android.analytics.behaviour.putJobAdsType
import com.dorvodex.android.analytics.behaviour.putJobFeed
import com.dorvodex.android.analytics.behaviour.putPopUpSequence
import com.dorvodex.android.analytics.behaviour.putSiteId
import com.dorvodex.android.analytics.behaviour.putSourcePage
import com.dorvodex.android.analytics.behaviour.putUser
import com.dorvodex.android.analytics.behaviour.putViewAction
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage

/**
 * Only share, viewJob and viewOrApply read userRepository, and each reads the site id at the
 * moment it is called.
 */
class JobDetailEventBuilder(
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val userRepository: UserRepository,
) {

    @Deprecated("String constant to be replaced with the EventType and related set methods")
    private companion object {
        const val FEATURE = "job_detail"
    }

    fun aggregatedJobQualityFeedback(
        screen: Screen,
        jobId: String,
        feedback: AggregatedQualityFeedback
    ): Event {
        // Puts the job id, the free-text feedback and a lowercase rating word in one call, then
        // adds did_apply through putBoolean.
        return eventBuilder.build(FEATURE, "aggregated_feedback", screen)
            .put(
                "job_id" to jobId,
                "feedback" to feedback.feedback,
                "rating" to
                    when (feedback.rating) {
                        // This when is an expression with no else, so it must cover every Rating;
                        // adding a new value stops compilation here until it is given a string.
                        AggregatedQualityFeedback.Rating.Sad -> "sad"
                        AggregatedQualityFeedback.Rating.Neutral -> "neutral"
                        AggregatedQualityFeedback.Rating.Happy -> "happy"
                    }
            ).putBoolean("did_apply", feedback.didApply)
    }

    /**
     * This is the only event in this file that records the user, using the tracking id the caller
     * passes in.
     */
    fun confirmApply(screen: Screen, job: Job, userTrackingId: String): Event =
        eventBuilder.build(FEATURE, "confirm_apply", screen)
            .putJob(job.content)
            .putUser(userTrackingId)

    fun dismissApplyLinkout(screen: Screen, job: Job): Event =
        eventBuilder.build(FEATURE, "dismiss_apply_linkout", screen)
            .putJob(job.content)

    fun dismissApplyReturn(screen: Screen, job: Job): Event =
        eventBuilder.build(FEATURE, "dismiss_apply_return", screen)
            .putJob(job.content)

    fun share(screen: Screen, job: Job): Event =
        eventBuilder.build(FEATURE, "share", screen)
            .putJob(job.content)
            .putSiteId(userRepository.getSiteId())
            .putJobFeed(job.content.isSponsored)

    fun showApplyLinkout(screen: Screen, job: Job, popUpSequence: Int, saveSearchInitial: Boolean?): Event =
        eventBuilder.build(FEATURE, "show_apply_linkout", screen)
            .putJob(job.content)
            .putPopUpSequence(popUpSequence)
            .apply {
                // put runs only when saveSearchInitial is non-null, turning true into "checked"
                // and false into "unchecked"; null skips the property.
                saveSearchInitial?.let {
                    put("save_search_initial_value" to if (it) "checked" else "unchecked")
                }
            }

    fun showApplyReturn(screen: Screen, job: Job, popUpSequence: Int): Event =
        eventBuilder.build(FEATURE, "show_apply_return", screen)
            .putJob(job.content)
            .putPopUpSequence(popUpSequence)

    /**
     * Reads job.content for the job fields and ads type, but passes the whole Job to putViewAction
     * and job.userParam for the application status.
     */
    fun viewJob(
        job: Job,
        sourcePage: SourcePage,
        screen: Screen
    ): Event =
        eventBuilder.build(FEATURE, "view_job", screen)
            .putJob(job.content)
            .putJobAdsType(job.content)
            .putViewAction(job)
            .putSourcePage(sourcePage)
            .putApplicationStatus(job.userParam.applicationStatus)
            .putSiteId(userRepository.getSiteId())
            .putJobFeed(job.content.isSponsored)

    /**
     * Carries the same properties as share; only the action differs.
     */
    fun viewOrApply(screen: Screen, job: Job): Event {
        return eventBuilder.build(FEATURE, "view_or_apply", screen)
            .putJob(job.content)
            .putSiteId(userRepository.getSiteId())
            .putJobFeed(job.content.isSponsored)
    }

}
