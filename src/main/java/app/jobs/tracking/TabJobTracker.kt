/*
 * Sends analytics for jobs saved or opened from the My Jobs tabs. Each method loads the job by id
 * through the JobLoader and maps the tab to a Screen or SourcePage. It then builds events with the
 * injected builders and fires them. Save events go to both Firebase and Branch. View events go to
 * Firebase, plus a separate Analytica click event.
 */
package app.jobs.tracking

import app.jobs.JobLoader
import app.myjobs.MyJobsTab
import com.dorvodex.android.analytics.Analytica
import com.dorvodex.android.analytics.BranchTracker
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.JobDetailEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SaveJobEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SponsoredJobEventBuilder
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage

class TabJobTracker(
    private val getJobForId: JobLoader,
    private val branchTracker: BranchTracker,
    private val firebaseTracker: FirebaseTracker,
    private val jobDetailEventBuilder: JobDetailEventBuilder,
    private val saveJobEventBuilder: SaveJobEventBuilder,
    private val sponsoredJobEventBuilder: SponsoredJobEventBuilder,
) {

    fun trackSaveJob(jobId: String, tab: MyJobsTab) {
        val job = getJobForId.getJob(jobId)
        // A `when` used as a value must cover every tab. If a new MyJobsTab value is added, each
        // tab mapping in this class stops compiling until it handles that value.
        val screen = when (tab) {
            MyJobsTab.SavedJobs -> Screen.SavedJobs
            MyJobsTab.AppliedJobs -> Screen.AppliedJobs
        }
        val event = saveJobEventBuilder.create(job, screen)
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
    }

    fun trackJobViewed(jobId: String, tab: MyJobsTab) {
        val sourcePage = when (tab) {
            MyJobsTab.SavedJobs -> SourcePage.SavedJobs
            MyJobsTab.AppliedJobs -> SourcePage.AppliedJobs
        }
        val job = getJobForId.getJob(jobId)

        // The sponsored-click event fires only for sponsored jobs. It is sent before the generic
        // click and view events.
        if (job.content.isSponsored) {
            val screen = when (tab) {
                MyJobsTab.SavedJobs -> Screen.SavedJobs
                MyJobsTab.AppliedJobs -> Screen.AppliedJobs
            }
            firebaseTracker.trackEvent(sponsoredJobEventBuilder.sponsoredJobClick(screen))
        }

        Analytica.ClickEvent(
            job,
            JobTrackingParams.EMPTY,
            Analytica.ClickType.fromExternal(job.content.isExternal),
            sourcePage
        ).track()

        // `toScreen` gives the same tab-to-Screen mapping as the inline one used for the sponsored
        // event.
        val event = jobDetailEventBuilder.viewJob(job, sourcePage, tab.toScreen())
        firebaseTracker.trackEvent(event)
    }

    private fun MyJobsTab.toScreen() = when (this) {
        MyJobsTab.SavedJobs -> Screen.SavedJobs
        MyJobsTab.AppliedJobs -> Screen.AppliedJobs
    }
}
