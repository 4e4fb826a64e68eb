/*
 * Sends job-related user actions to several analytics backends. Each public method either builds
 * an event or forwards one, then passes it to some of the injected Firebase, Branch, Facebook,
 * Hubble and Analytica trackers. Apply and apply-started events go to Firebase, Branch and
 * Facebook. Save events go to Firebase, and sometimes also to Branch. A click sends an Analytica
 * click event plus a Firebase view-job event. Impressions follow a separate path: view attributes
 * become one Snapshot, which is handed to both impression trackers, and resetTrackers resets those
 * two together.
 */
package app.analytics.tracking2

import app.analytics.tracking.ViewAttributes
import jobs.recommendations.ProfileUpdateCoordinator

import com.dorvodex.android.analytics.Analytica
import com.dorvodex.android.analytics.BranchTracker
import com.dorvodex.android.analytics.FacebookTracker
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.HubbleTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.ApplyEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.JobDetailEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SaveJobEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SponsoredJobEventBuilder
import com.dorvodex.android.analytics.impression.AnalyticaImpressionTracker
import com.dorvodex.android.analytics.impression.HubbleImpressionTracker
import com.dorvodex.android.analytics.impression.Impression
import com.dorvodex.android.analytics.impression.Snapshot
import com.dorvodex.android.ng.domain.ApplyRoute
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage

class AnalyticsTracker(
    private val applyEventBuilder: ApplyEventBuilder,
    private val valdaTiaStartedUseCase: ProfileUpdateCoordinator,
    private val hubbleImpressionTracker: HubbleImpressionTracker,
    private val analyticaImpressionTracker: AnalyticaImpressionTracker,
    private val branchTracker: BranchTracker,
    private val firebaseTracker: FirebaseTracker,
    private val facebookTracker: FacebookTracker,
    private val jobDetailEventBuilder: JobDetailEventBuilder,
    private val saveJobEventBuilder: SaveJobEventBuilder,
    private val hubbleTracker: HubbleTracker,
    private val sponsoredJobEventBuilder: SponsoredJobEventBuilder
) {
    fun trackApply(
        jobId: String,
        siteId: String,
        jobTitle: String,
        jobLocation: String,
        sponsored: Boolean,
        screen: Screen,
        sourcePage: SourcePage
    ) {
        // The profile coordinator is updated before any event is built. siteId and sourcePage
        // reach only this call and never the apply event.
        valdaTiaStartedUseCase.updateJobProfile(
            jobId = jobId,
            siteId = siteId,
            sourcePage = sourcePage,
            screen = screen
        )
        // sponsored is passed as jobFeed, and the route is fixed to OneClickApply, so every apply
        // tracked here is reported with that route.
        val event = applyEventBuilder.submitValdaTia(
            jobId = jobId,
            jobTitle = jobTitle,
            jobLocation = jobLocation,
            jobFeed = sponsored,
            screen = screen,
            route = ApplyRoute.OneClickApply
        )
        // The same event instance goes to Firebase, Branch and Facebook, in that order.
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
        facebookTracker.trackEvent(event)
    }

    fun trackApplySucceeded(jobId: String, params: JobTrackingParams?) {
        hubbleTracker.trackApplySucceeded(jobId, params)
    }

    fun trackApplyStarted(job: Job, params: JobTrackingParams?, screen: Screen) {
        // Hubble gets its own apply-displayed call with the raw job and params. This is separate
        // from the start event built below for the other three trackers.
        hubbleTracker.trackApplyDisplayed(job, params)

        val event = applyEventBuilder.startValdaTia(job, screen, ApplyRoute.OneClickApply)
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
        facebookTracker.trackEvent(event)
    }

    /**
     * Resets both impression trackers that trackImpressions feeds, so neither is reset without the
     * other.
     */
    fun resetTrackers() {
        hubbleImpressionTracker.reset()
        analyticaImpressionTracker.reset()
    }

    fun trackSaveJob(job: Job, isSaved: Boolean, screen: Screen) {
        // A true isSaved builds a create event for Firebase and Branch. A false one builds an
        // initiate event that goes to Firebase only.
        if (isSaved) {
            val event = saveJobEventBuilder.create(job, screen)
            firebaseTracker.trackEvent(event)
            branchTracker.trackEvent(event)
        } else {
            firebaseTracker.trackEvent(saveJobEventBuilder.initiate(job, screen))
        }
    }

    fun trackImpressions(
        impressionPage: SourcePage,
        jobs: List<Job>,
        jobTrackingParams: List<JobTrackingParams>,
        triggeredAt: Long,
        attributes: List<ViewAttributes>,
        cellCountNotIncludingAds: Int
    ) {
        // Attributes whose dataIndex lies outside jobs are dropped: getOrNull yields a null id,
        // the index becomes -1, params fall back to EMPTY and the let below is skipped. For
        // example, with 3 jobs, an attribute with dataIndex 5 produces no Impression.
        val impressionList = attributes.mapNotNull { attribute ->
            // Resolve the job's index in the list by its id
            val jobId =
                jobs.getOrNull(attribute.dataIndex)?.id
            // With duplicate ids this finds the first match, so the job and its params come from
            // the first occurrence rather than from dataIndex.
            val index = jobs.indexOfFirst { it.id == jobId }
            // Params are matched by position. If the params list is shorter than jobs, the job
            // gets JobTrackingParams.EMPTY.
            val trackingParams = jobTrackingParams.getOrNull(index) ?: JobTrackingParams.EMPTY
            jobId?.let {
                val job = jobs[index]
                Impression(
                    page = impressionPage,
                    job = job,
                    trackingParams = trackingParams,
                    positionType = attribute.positionType,
                    viewTop = attribute.top,
                    viewHeight = attribute.height
                )
            }
        }
        // containerHeight takes the cell count that excludes ads. The one snapshot object is
        // passed to both impression trackers.
        val conversionSnapshot = Snapshot(
            timestamp = triggeredAt,
            containerHeight = cellCountNotIncludingAds,
            impressions = impressionList
        )
        hubbleImpressionTracker.accept(conversionSnapshot)
        analyticaImpressionTracker.accept(conversionSnapshot)
    }

    fun trackJobClick(job: Job, params: JobTrackingParams?, sourcePage: SourcePage, screen: Screen) {
        /* Click */
        if (job.content.isSponsored) {
            // Sponsored jobs add a Firebase-only sponsored click event before the click tracking
            // shared by all jobs.
            val event = sponsoredJobEventBuilder.sponsoredJobClick(screen)
            firebaseTracker.trackEvent(event)
        }

        // A null params is replaced by EMPTY, and the click type is derived from whether the job
        // content is external.
        Analytica.ClickEvent(
            job = job,
            trackingParams = params ?: JobTrackingParams.EMPTY,
            clickType = Analytica.ClickType
                .fromExternal(isExternal = job.content.isExternal),
            sourcePage = sourcePage
        ).track()

        /* ViewJob */
        val event = jobDetailEventBuilder.viewJob(job, sourcePage, screen)
        // Every click, sponsored or not, ends with a view-job event sent to Firebase.
        firebaseTracker.trackEvent(event)
    }
}
