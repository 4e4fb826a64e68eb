/*
 * Sends analytics for job actions on the on-platform matches list, with no state of its own beyond
 * the injected trackers and event builders. Most methods build one event and pass that same
 * instance to several trackers in turn: Firebase, Branch and Facebook for apply events, and
 * Firebase and Branch for saves. The apply flow spans three calls: startApply when the apply step
 * is shown, trackApplySubmitted on submit, and onApplySucceeded, which reaches Hubble only.
 * Impressions arrive as MatchJobViewAttributes lists, are turned into one Snapshot and go to both
 * impression trackers.
 */
package app.jobs.analytics

import app.core.SettingsStore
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
import jobs.recommendations.ProfileUpdateCoordinator

class JobEventTracker(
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

    /**
     * Hubble records the display with the tracking params, which may be null. The start event is
     * then built as a one-click apply and sent unchanged to three trackers.
     */
    fun startApply(job: Job, params: JobTrackingParams?, screen: Screen) {
        hubbleTracker.trackApplyDisplayed(job, params)
        val event = applyEventBuilder.startValdaTia(job, screen, ApplyRoute.OneClickApply)
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
        facebookTracker.trackEvent(event)
    }

    fun trackApplySubmitted(job: Job, screen: Screen) {
        // The job profile update runs before the event is built. It uses the site id read from
        // SettingsStore at call time, and the source is fixed to OnPlatformMatches.
        valdaTiaStartedUseCase.updateJobProfile(
            job.id,
            SettingsStore.siteId,
            SourcePage.OnPlatformMatches,
            screen
        )
        // The submit event is built from individual job fields rather than the Job itself.
        // Sponsorship therefore travels with the event through isSponsored.
        val event = applyEventBuilder.submitValdaTia(
            job.id,
            job.content.title,
            job.content.employer,
            job.content.isSponsored,
            screen,
            ApplyRoute.OneClickApply
        )
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
        facebookTracker.trackEvent(event)
    }

    /**
     * Only Hubble learns of success, and only the job id is needed, so callers do not need the
     * full Job here.
     */
    fun onApplySucceeded(jobId: String, params: JobTrackingParams?) {
        hubbleTracker.trackApplySucceeded(
            jobId,
            params
        )
    }

    fun trackImpressions(timestampMillis: Long, attributes: List<MatchJobViewAttributes>, visibleCount: Int) {
        // Attributes with a null item are dropped while order is kept. For example, three
        // attributes where the second has no item give two impressions, the first and the third.
        val items = attributes.mapNotNull { attr ->
            attr.item?.let { item ->
                Impression(
                    SourcePage.OnPlatformMatches,
                    item.job,
                    item.trackingParams,
                    attr.positionType,
                    attr.top,
                    attr.height
                )
            }
        }
        // The snapshot is built even when no impressions remain. The same instance goes to both
        // impression trackers, and containerHeight takes the visibleCount argument as given.
        val snapshot = Snapshot(
            timestamp = timestampMillis,
            containerHeight = visibleCount,
            impressions = items.toList()
        )
        hubbleImpressionTracker.accept(snapshot)
        analyticaImpressionTracker.accept(snapshot)
    }

    fun trackJobClick(
        job: Job,
        trackingParams: JobTrackingParams?,
        screen: Screen
    ) {
        // Sponsored jobs get an extra Firebase click event, sent before the general click
        // tracking. Other jobs skip it.
        if (job.content.isSponsored) {
            firebaseTracker.trackEvent(sponsoredJobEventBuilder.sponsoredJobClick(screen))
        }

        // Null tracking params are replaced by JobTrackingParams.EMPTY. The click type is derived
        // from whether the job is external.
        Analytica.ClickEvent(
            job,
            trackingParams ?: JobTrackingParams.EMPTY,
            Analytica.ClickType.fromExternal(job.content.isExternal),
            SourcePage.OnPlatformMatches
        ).track()

        firebaseTracker.trackEvent(
            jobDetailEventBuilder.viewJob(
                job,
                SourcePage.OnPlatformMatches,
                screen
            )
        )
    }

    /**
     * Saves reach Firebase and Branch but, unlike the apply events, not Facebook.
     */
    fun trackSaveJob(job: Job, screen: Screen) {
        val event = saveJobEventBuilder.create(job, screen)
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
    }
}
