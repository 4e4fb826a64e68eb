/*
 * Turns actions on the search results screen into analytics events and sends them to one or more
 * trackers: Firebase, Branch, Hubble and Analytica. Each method asks the matching event builder
 * for an event and passes it straight on, so the class holds no state beyond the injected
 * collaborators. Which trackers receive a given action differs per method. Saving a job or
 * creating a saved search reaches both Firebase and Branch, while most other actions go to
 * Firebase alone.
 */
package app.analytics.tracking

import com.dorvodex.android.analytics.Analytica
import com.dorvodex.android.analytics.BranchTracker
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.HubbleTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.JobDetailEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SaveJobEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SaveSearchEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SearchEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SponsoredJobEventBuilder
import com.dorvodex.android.analytics.impression.AnalyticaImpressionTracker
import com.dorvodex.android.analytics.impression.HubbleImpressionTracker
import com.dorvodex.android.analytics.impression.Snapshot
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage

class SearchEventTracker(
    private val hubbleImpressionTracker: HubbleImpressionTracker,
    private val hubbleTracker: HubbleTracker,
    private val analyticaImpressionTracker: AnalyticaImpressionTracker,
    private val firebaseBranchEventBuilder: FirebaseBranchEventBuilder,
    private val firebaseTracker: FirebaseTracker,
    private val branchTracker: BranchTracker,
    private val saveSearchEventBuilder: SaveSearchEventBuilder,
    private val saveJobEventBuilder: SaveJobEventBuilder,
    private val searchEventBuilder: SearchEventBuilder,
    private val jobDetailEventBuilder: JobDetailEventBuilder,
    private val sponsoredJobEventBuilder: SponsoredJobEventBuilder,
) {
    fun trackSearch(params: SearchParams, searchContext: SearchContext) {
        firebaseTracker.trackEvent(searchEventBuilder.search(params, searchContext))
    }

    /**
     * A click is recorded twice: once as an Analytica click whose type depends on whether the job
     * content is external, and once as a Firebase view-job event. Both use the same SearchResult
     * source page.
     */
    fun trackJobClick(job: Job, trackingParams: JobTrackingParams) {
        val source = SourcePage.SearchResult
        Analytica.ClickEvent(
            job = job,
            trackingParams = trackingParams,
            clickType = Analytica.ClickType.fromExternal(job.content.isExternal),
            sourcePage = source,
        ).track()
        firebaseTracker.trackEvent(
            jobDetailEventBuilder.viewJob(
                job,
                source,
                Screen.SearchResults,
            )
        )
    }

    /**
     * One event object from the builder is sent to both Firebase and Branch, so both receive
     * identical data.
     */
    fun trackSaveJob(job: Job) {
        val event = saveJobEventBuilder.create(job, Screen.SearchResults)
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
    }

    fun trackJseOpen(jobSearch: JobSearch) {
        firebaseTracker.trackEvent(
            searchEventBuilder.jseOpenJobStreet(jobSearch)
        )
    }

    fun trackApplyInitiated(job: Job) {
        firebaseTracker.trackEvent(saveJobEventBuilder.initiate(job, Screen.SearchResults))
    }

    /**
     * Only Firebase hears about a started save-search flow. The button position, count and index
     * are passed to the builder unchanged.
     */
    fun trackSaveSearchInitiated(
        searchParams: SearchParams,
        saveSearchButtonPosition: SaveSearchEventBuilder.SaveSearchButtonPosition,
        count: Int,
        index: Int,
    ) {
        val event = saveSearchEventBuilder.initiate(
            screen = Screen.SearchResults,
            siteId = searchParams.siteId,
            keywords = searchParams.keywords,
            location = searchParams.location,
            position = saveSearchButtonPosition,
            pageNumber = count,
            pageJobCount = index,
        )
        firebaseTracker.trackEvent(event)
    }

    /**
     * Site, keywords and location are read from the search params nested in the inputs, and the
     * single resulting event goes to both Firebase and Branch.
     */
    fun trackSaveSearchCreated(
        searchInputs: SearchInputs,
        saveSearchButtonPosition: SaveSearchEventBuilder.SaveSearchButtonPosition,
        count: Int,
        index: Int,
    ) {
        val event = saveSearchEventBuilder.create(
            screen = Screen.SearchResults,
            siteId = searchInputs.searchParams.siteId,
            keywords = searchInputs.searchParams.keywords,
            location = searchInputs.searchParams.location,
            position = saveSearchButtonPosition,
            pageNumber = count,
            pageJobCount = index,
        )
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
    }

    /**
     * Unlike the other methods, the screen comes from the caller rather than being fixed to the
     * search results screen.
     */
    fun trackSearchFormDialog(screen: Screen) {
        firebaseTracker.trackEvent(
            firebaseBranchEventBuilder.build(
                feature = SEARCH_FORM,
                action = SHOW_DIALOG,
                screen = screen,
            )
        )
    }

    /**
     * Each impression tracker's reset is called just before its system is told about the new
     * results. Both resets also come ahead of any later trackImpressions snapshots for this
     * search, and the Firebase load event is sent last.
     */
    fun trackSearchResultsLoaded(jobSearch: JobSearch) {
        hubbleImpressionTracker.reset()
        hubbleTracker.trackSearchResultsDisplayed(jobSearch)
        analyticaImpressionTracker.reset()
        Analytica.SearchEvent(jobSearch).track()
        firebaseTracker.trackEvent(searchEventBuilder.loadResults(jobSearch))
    }

    /**
     * The prompt sequence is attached as a string parameter, so a value of 2 is sent as "2" under
     * prompt_sequence.
     */
    fun trackAppReviewPrompt(promptSequence: Int) {
        firebaseTracker.trackEvent(
            firebaseBranchEventBuilder.build(
                feature = APP_REVIEW,
                action = SHOW_DIALOG,
                screen = Screen.SearchResults,
            ).put(PROMPT_SEQUENCE to promptSequence.toString())
        )
    }

    /**
     * The same snapshot goes to both impression trackers, Hubble first.
     */
    fun trackImpressions(snapshot: Snapshot) {
        hubbleImpressionTracker.accept(snapshot)
        analyticaImpressionTracker.accept(snapshot)
    }

    fun trackSponsoredJobClick() {
        firebaseTracker.trackEvent(sponsoredJobEventBuilder.sponsoredJobClick(Screen.SearchResults))
    }

    /**
     * These are the feature, action and parameter names used in events from the shared Firebase
     * and Branch builder.
     */
    companion object {
        private const val SEARCH_FORM = "search_form"
        private const val APP_REVIEW = "app_review"
        private const val SHOW_DIALOG = "show_dialog"
        private const val PROMPT_SEQUENCE = "prompt_sequence"
    }
}
