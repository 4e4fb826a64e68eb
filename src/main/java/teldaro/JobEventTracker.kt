/*
 * Converts job-list activity into analytics: impressions become a Snapshot for the impression
 * tracker, while save and click actions look the job up by id through JobLoader, build events with
 * the builders, and send them to Firebase, Branch or the Analytica click tracker. Each method
 * works on its own and keeps no state between calls.
 */
package teldaro

import app.jobs.JobLoader
import app.search3.JobListItem
import com.dorvodex.android.analytics.Analytica
import com.dorvodex.android.analytics.BranchTracker
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.JobDetailEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SaveJobEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SponsoredJobEventBuilder
import com.dorvodex.android.analytics.impression.AnalyticaImpressionTracker
import com.dorvodex.android.analytics.impression.Impression
import com.dorvodex.android.analytics.impression.Snapshot
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import app.jobs.impressions.ImpressionItem

class JobEventTracker(
    private val getJobForId: JobLoader,
    private val branchTracker: BranchTracker,
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val firebaseTracker: FirebaseTracker,
    private val analyticaImpressionTracker: AnalyticaImpressionTracker,
    private val jobDetailEventBuilder: JobDetailEventBuilder,
    private val saveJobEventBuilder: SaveJobEventBuilder,
    private val sponsoredJobEventBuilder: SponsoredJobEventBuilder
) {

    /**
     * Only FreshJobItem entries become impressions and other list items are dropped, so 5 items
     * with 2 fresh jobs give a snapshot of 2 impressions, each tagged SearchJobs.
     */
    fun trackImpressions(
        searchId: Long,
        attributes: List<ImpressionItem>,
        visibleImpressionCount: Int
    ) {
        val impressions = attributes.mapNotNull { impressionItem ->
            val item = impressionItem.item
            if (item is JobListItem.FreshJobItem) {
                Impression(
                    page = SourcePage.SearchJobs,
                    job = item.job,
                    trackingParams = item.trackingParams,
                    positionType = impressionItem.positionType,
                    viewTop = impressionItem.top,
                    viewHeight = impressionItem.height
                )
            } else {
                null
            }
        }

        // The snapshot reuses searchId as its timestamp and visibleImpressionCount as
        // containerHeight.
        val snapshot = Snapshot(
            timestamp = searchId,
            containerHeight = visibleImpressionCount,
            impressions = impressions
        )

        this.analyticaImpressionTracker.accept(snapshot)
    }

    fun trackSaveJob(jobId: String) {
        val job = this.getJobForId.getJob(jobId)
        val event = this.saveJobEventBuilder.create(job, Screen.Search)

        // The same event object goes to both Firebase and Branch.
        this.firebaseTracker.trackEvent(event)
        this.branchTracker.trackEvent(event)
    }

    fun trackJobClick(jobId: String, trackingParams: JobTrackingParams) {
        val job = this.getJobForId.getJob(jobId)

        // The sponsored-click event is sent before the alert check, so sponsored clicks on
        // alert-originated searches still record it.
        if (job.content.isSponsored) {
            val event = this.sponsoredJobEventBuilder.sponsoredJobClick(Screen.Search)
            this.firebaseTracker.trackEvent(event)
        }

        if (trackingParams.searchSourcePage.alertId != null) {
            // clicks on searches that came from an alert are not tracked here
            return
        }

        // One sourcePage feeds both the Analytica click event and the view-job event, so they
        // report the same page.
        val sourcePage = SourcePage.SearchJobs

        Analytica.ClickEvent(
            job,
            trackingParams,
            Analytica.ClickType.fromExternal(job.content.isExternal),
            sourcePage
        ).track()

        // This view event is sent only to Firebase, not to Branch.
        val event = this.jobDetailEventBuilder.viewJob(job, sourcePage, Screen.Search)
        this.firebaseTracker.trackEvent(event)
    }
}
