/*
 * Turns job-detail user actions into analytics calls: most methods build an event through one of
 * the injected builders and send it to Firebase, and usually to Branch as well. The apply-linkout
 * view and the apply-button tap also send an Analytica click event and a Hubble call, and the
 * apply-button tap also goes to Facebook. Salary-graph visibility data from the list tracker
 * arrives as a time, a viewport offset and a ViewAttributes, and is wrapped into a single
 * impression snapshot for the Analytica impression tracker, which the two reset methods also
 * clear. The class holds no state of its own; the pop-up sequence numbers come from the shared
 * AnalyticsSession.current.
 */
package jobdetail.tracking

import app.core.SettingsStore
import app.feedback2.AggregatedQualityFeedback
import app.jobs.UserRepository
import com.dorvodex.android.analytics.Analytica
import com.dorvodex.android.analytics.AnalyticsSession
import com.dorvodex.android.analytics.BranchTracker
import com.dorvodex.android.analytics.FacebookTracker
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.HubbleTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.ApplyEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.JobDetailEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SaveJobEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SaveSearchEventBuilder
import com.dorvodex.android.analytics.impression.AnalyticaImpressionTracker
import com.dorvodex.android.analytics.impression.Impression
import com.dorvodex.android.analytics.impression.ImpressionType
import com.dorvodex.android.analytics.impression.Snapshot
import com.dorvodex.android.ng.domain.ApplyRoute
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage

class JobDetailAnalytics(
    private val appPreferences: SettingsStore,
    private val applyEventBuilder: ApplyEventBuilder,
    private val analyticaImpressionTracker: AnalyticaImpressionTracker,
    private val branchTracker: BranchTracker,
    private val firebaseTracker: FirebaseTracker,
    private val facebookTracker: FacebookTracker,
    private val hubbleTracker: HubbleTracker,
    private val jobDetailEventBuilder: JobDetailEventBuilder,
    private val saveJobEventBuilder: SaveJobEventBuilder,
    private val saveSearchEventBuilder: SaveSearchEventBuilder,
    private val userRepository: UserRepository,
) {

    /**
     * Tracks a created alert based on a job.
     */
    fun trackSaveSearchFromJob(job: Job) {
        // requireNotNull throws IllegalArgumentException when the job has no normalised title,
        // before anything is sent, so callers must check that field first. The site id comes from
        // the user repository, not from the job.
        saveSearchEventBuilder.create(
            screen = Screen.JobDetailApplyLinkout,
            siteId = userRepository.getSiteId(),
            keywords = requireNotNull(
                job.content.normalisedTitle,
            ) { "Alerts should not be created based on jobs that do not have a normalised title" },
            location = job.content.location,
        ).let { saveSearchEvent ->
            firebaseTracker.trackEvent(saveSearchEvent)
            // A created alert goes to both Firebase and Branch, while the initiate variants below
            // go to Firebase only.
            branchTracker.trackEvent(saveSearchEvent)
        }
    }

    /**
     * Site, keywords and location all come from the search parameters and are passed through
     * without a null check, unlike the job-based variant; the screen is still the apply-linkout
     * one.
     */
    fun trackSaveSearchFromSearch(jobSearch: JobSearch) {
        saveSearchEventBuilder.create(
            screen = Screen.JobDetailApplyLinkout,
            siteId = jobSearch.searchParams.siteId,
            keywords = jobSearch.searchParams.keywords,
            location = jobSearch.searchParams.location,
        ).let { saveSearchEvent ->
            firebaseTracker.trackEvent(saveSearchEvent)
            branchTracker.trackEvent(saveSearchEvent)
        }
    }

    /**
     * Tracks apply, based on JobDetailEvent.
     */
    fun trackApplyConfirmed(
        job: Job,
    ) {
        // This is the only event here that carries the user tracking id, read from the settings
        // store on each call.
        jobDetailEventBuilder.confirmApply(
            screen = Screen.JobDetail,
            job = job,
            userTrackingId = appPreferences.trackingId,
        ).let { jobDetailEvent ->
            firebaseTracker.trackEvent(jobDetailEvent)
            branchTracker.trackEvent(jobDetailEvent)
        }
    }

    /**
     * Tracks dismissal of the apply return sheet.
     */
    fun trackApplyReturnDismissed(
        job: Job,
    ) {
        // Reported against the job-detail screen, not the apply-return screen whose sheet is
        // dismissed.
        jobDetailEventBuilder.dismissApplyReturn(
            screen = Screen.JobDetail,
            job = job,
        ).let { jobDetailEvent ->
            firebaseTracker.trackEvent(jobDetailEvent)
            branchTracker.trackEvent(jobDetailEvent)
        }
    }

    /**
     * Tracks a job detail event with JobDetailEventBuilder, and a click event using Analytica.
     */
    fun trackApplyLinkoutViewed(
        job: Job,
        params: JobTrackingParams?,
        sourcePage: SourcePage,
    ) {
        // Firebase
        jobDetailEventBuilder.viewOrApply(
            screen = Screen.JobDetailApplyLinkout,
            job = job,
        ).let { jobDetailEvent ->
            firebaseTracker.trackEvent(jobDetailEvent)
            branchTracker.trackEvent(jobDetailEvent)
        }
        // Analytica
        Analytica.ClickEvent(
            trackingParams = params ?: JobTrackingParams.EMPTY,
            job = job,
            sourcePage = sourcePage,
            clickType = Analytica.ClickType.Redirect,
        ).track()

        // The Analytica click above substitutes JobTrackingParams.EMPTY for null params, but
        // Hubble receives the params unchanged, so it may get null.
        hubbleTracker.trackApplyLinkoutDisplayed(job, params)
    }

    /**
     * Tracks initiating a saved search, based on a job.
     *
     * @see initiateSaveSearchFromSearch
     */
    fun initiateSaveSearchFromJob(job: Job) {
        // Same null check and throw as trackSaveSearchFromJob; this event is sent to Firebase
        // only, not to Branch.
        saveSearchEventBuilder.initiate(
            screen = Screen.JobDetailApplyLinkout,
            siteId = userRepository.getSiteId(),
            keywords = requireNotNull(
                job.content.normalisedTitle,
            ) { "Alerts should not be created based on jobs that do not have a normalised title" },
            location = job.content.location,
        ).let { saveSearchEvent ->
            firebaseTracker.trackEvent(saveSearchEvent)
        }
    }

    /**
     * Tracks initiate save search, based on a Search,
     * including its current page and result count.
     *
     * @see initiateSaveSearchFromJob
     */
    fun initiateSaveSearchFromSearch(jobSearch: JobSearch) {
        // pageJobCount is the number of result items held by this search, not a total hit count;
        // for example, 20 loaded items give 20, whatever the page number.
        saveSearchEventBuilder.initiate(
            screen = Screen.JobDetailApplyLinkout,
            siteId = jobSearch.searchParams.siteId,
            keywords = jobSearch.searchParams.keywords,
            location = jobSearch.searchParams.location,
            pageNumber = jobSearch.pagination.currentPage,
            pageJobCount = jobSearch.searchResultItems.size,
        ).let { saveSearchEvent ->
            firebaseTracker.trackEvent(saveSearchEvent)
        }
    }

    /**
     * Only Hubble is told; no Firebase or Branch event is built.
     */
    fun trackJobDetailsDisplayed(job: Job, params: JobTrackingParams?) {
        hubbleTracker.trackJobDetailsDisplayed(job, params)
    }

    /**
     * Tracks dismissal of the apply linkout sheet.
     */
    fun trackApplyLinkoutDismissed(
        job: Job,
    ) {
        // Like the apply-return dismissal, this is reported against Screen.JobDetail.
        jobDetailEventBuilder.dismissApplyLinkout(
            screen = Screen.JobDetail,
            job = job,
        ).let { jobDetailEvent ->
            firebaseTracker.trackEvent(jobDetailEvent)
            branchTracker.trackEvent(jobDetailEvent)
        }
    }

    /**
     * Tracks show apply event for job, based on JobDetailEvent.
     */
    fun trackApplyLinkoutShown(
        job: Job,
        autoOpenApplyLinkout: Boolean?,
    ) {
        // popUpSequence is the value AnalyticsSession.current.countScreenShow returns for the
        // apply-linkout screen at this call. saveSearchInitial carries autoOpenApplyLinkout
        // unchanged, including null.
        val jobDetailEvent = jobDetailEventBuilder.showApplyLinkout(
            screen = Screen.JobDetail,
            job = job,
            popUpSequence = AnalyticsSession.current.countScreenShow(Screen.JobDetailApplyLinkout),
            saveSearchInitial = autoOpenApplyLinkout,
        )
        firebaseTracker.trackEvent(jobDetailEvent)
        branchTracker.trackEvent(jobDetailEvent)
    }

    /**
     * Tracks show apply return event, based on JobDetailEvent.
     */
    fun trackApplyReturnShown(job: Job) {
        // The sequence uses the apply-return screen as its key, so it is counted apart from the
        // linkout sheet's sequence.
        jobDetailEventBuilder.showApplyReturn(
            screen = Screen.JobDetail,
            job = job,
            popUpSequence = AnalyticsSession.current.countScreenShow(Screen.JobDetailApplyReturn),
        ).let { jobDetailEvent ->
            firebaseTracker.trackEvent(jobDetailEvent)
            branchTracker.trackEvent(jobDetailEvent)
        }
    }

    /**
     * Tracks a tap of the profile apply button.
     */
    fun trackValdaTia(
        job: Job,
        params: JobTrackingParams?,
        sourcePage: SourcePage,
    ) {
        // Hubble is told first, then the apply event built with route ValdaTia goes to Firebase,
        // Branch and Facebook. Facebook receives no other event here. The Analytica click uses
        // OnSite, whereas the linkout uses Redirect.
        hubbleTracker.trackApplyDisplayed(job, params)

        // Firebase
        val applyEvent = applyEventBuilder.startValdaTia(job, Screen.JobDetail, ApplyRoute.ValdaTia)
        firebaseTracker.trackEvent(applyEvent)
        branchTracker.trackEvent(applyEvent)
        facebookTracker.trackEvent(applyEvent)
        // Analytica
        Analytica.ClickEvent(
            trackingParams = params ?: JobTrackingParams.EMPTY,
            job = job,
            clickType = Analytica.ClickType.OnSite,
            sourcePage = sourcePage,
        ).track()
    }

    /**
     * Delegates a full reset to the impression tracker, whereas resetImpressionTiming calls only
     * its resetTiming.
     */
    fun resetImpressions() {
        analyticaImpressionTracker.reset()
    }

    fun resetImpressionTiming() {
        analyticaImpressionTracker.resetTiming()
    }

    /**
     * Tracks a saved job, through SaveJobEventBuilder.
     */
    fun trackSaveJob(job: Job) {
        // A completed save goes to Firebase and Branch, while initiateSaveJob below sends its
        // event to Firebase only.
        saveJobEventBuilder.create(
            job = job,
            screen = Screen.JobDetail,
        ).let { jobDetailEvent ->
            firebaseTracker.trackEvent(jobDetailEvent)
            branchTracker.trackEvent(jobDetailEvent)
        }
    }

    fun initiateSaveJob(job: Job) {
        firebaseTracker.trackEvent(
            saveJobEventBuilder.initiate(
                job = job,
                screen = Screen.JobDetail,
            ),
        )
    }

    /**
     * Shares are sent to both Firebase and Branch.
     */
    fun trackShare(job: Job) {
        jobDetailEventBuilder.share(
            screen = Screen.JobDetail,
            job = job,
        ).let { jobDetailEvent ->
            firebaseTracker.trackEvent(jobDetailEvent)
            branchTracker.trackEvent(jobDetailEvent)
        }
    }

    fun trackQualityFeedback(
        job: Job,
        feedback: AggregatedQualityFeedback,
    ) {
        // Only the job id is passed, not the whole job, and the event is filed under the
        // apply-return screen. It is sent to Firebase only.
        jobDetailEventBuilder.aggregatedJobQualityFeedback(
            screen = Screen.JobDetailApplyReturn,
            jobId = job.id,
            feedback = feedback,
        ).let { jobDetailEvent ->
            firebaseTracker.trackEvent(jobDetailEvent)
        }
    }

    /**
     * Logs an analytics impression based on visibility tracking of
     * salary graph
     *
     *
     * @param epochMilllis The current time in epoch milliseconds, used as the snapshot time.
     * @param attributes The view attributes of the visible item that contains the salary graph.
     * @param dataOffset The data offset, determined from the viewport start and end offsets.
     * @param job The [Job] object from the JobDetailsViewState for which the salary graph is rendered.
     * @param trackingParams The [JobTrackingParams] associated with [job]
     */
    fun trackSalaryGraphImpression(
        epochMilllis: Long,
        attributes: ViewAttributes,
        dataOffset: Int,
        job: Job,
        trackingParams: JobTrackingParams,
    ) {
        // Each call produces one snapshot holding exactly one impression. The page is fixed to
        // JobDetail and the type to SALARY_GRAPH, viewTop and viewHeight come from the attributes'
        // top and height, and the time and dataOffset go to the snapshot itself.
        analyticaImpressionTracker.accept(
            Snapshot(
                epochMilllis,
                dataOffset,
                listOf(
                    Impression(
                        job = job,
                        trackingParams = trackingParams,
                        page = SourcePage.JobDetail,
                        positionType = attributes.positionType,
                        viewHeight = attributes.height,
                        viewTop = attributes.top,
                        type = ImpressionType.SALARY_GRAPH,
                    ),
                ),
            ),
        )
    }

}
