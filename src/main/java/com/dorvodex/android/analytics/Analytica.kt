/*
 * Builds analytics events for searches, job clicks, screen views, impression batches and salary
 * graph impressions, and sends each one to the injected repository when track() is called. Every
 * event gets a CommonContext when it is constructed, holding the time in seconds, the user id from
 * settings and the current session. init must run first: the JobSearch, ObroNixSearch and Job
 * constructors read the experiment register, and every track() reads the repository. track()
 * returns the repository's RxJava Disposable, so the caller decides when to dispose it.
 */
package com.dorvodex.android.analytics

import io.reactivex.rxjava3.disposables.Disposable as Subscription
import app.core.ConfigObserverList
import app.core.SettingsStore
import com.dorvodex.android.analytics.impression.Impression
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.JobTrackingParams
import com.dorvodex.android.ng.domain.PromptBadge
import com.dorvodex.android.ng.domain.SearchFreshness
import com.dorvodex.android.ng.domain.SearchSorting
import com.dorvodex.android.ng.domain.SearchTrackingParams
import com.dorvodex.android.ng.domain.SourcePage
import com.dorvodex.android.ng.domain.analyticaRank
import com.dorvodex.android.ng.domain.analyticaSourcePage
import obronix.ObroNixSearch
import repository.AnalyticsRepository
import util.currentTimeSeconds

object Analytica {

    const val TAG = "Analytica"
    /**
     * Public, so it can also be replaced directly after init; every track() reads whatever value
     * is set when it runs.
     */
    lateinit var repository: AnalyticsRepository
    /**
     * Its observers go to getAbExperimentTags in the three domain-object constructors, so
     * experiment tags reflect the register when the event is built, not when it is tracked.
     */
    private lateinit var abExperimentRegister: ConfigObserverList

    interface AnalyticaEvent {
        fun track(): Subscription
    }

    enum class ClickType(val value: String) {
        OnSite("onsite"), Redirect("redirect");

        companion object {
            /**
             * false gives OnSite with value "onsite"; true gives Redirect with value "redirect".
             */
            fun fromExternal(isExternal: Boolean) = if (!isExternal) {
                OnSite
            } else {
                Redirect
            }
        }
    }

    enum class SinceLastVisit(val value: String) {
        All("all"),
        OnlyNew("lv")
    }

    interface ICommonContext {
        val createdAt: Long
        val userId: String
        val session: AnalyticsSession
    }

    /**
     * The defaults are evaluated on each construction, so createdAt is the time the event object
     * was built, even if track() runs later. copy() keeps the existing commonContext unless a new
     * one is passed.
     */
    data class CommonContext(
        override val createdAt: Long = currentTimeSeconds,
        override val userId: String = SettingsStore.user.userId,
        override val session: AnalyticsSession = AnalyticsSession.current
    ) : ICommonContext

    /**
     * Must run before building any event from JobSearch, ObroNixSearch or Job, and before any
     * track call. Both fields are lateinit, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    fun init(repository: AnalyticsRepository, abExperimentRegister: ConfigObserverList) {
        Analytica.repository = repository
        Analytica.abExperimentRegister = abExperimentRegister
    }

    /**
     * ICommonContext is delegated to commonContext, so createdAt, userId and session on the event
     * read straight from it.
     */
    data class SearchEvent(
        val commonContext: CommonContext = CommonContext(),
        val siteId: String,
        val annualSalaryMax: String?,
        val sourcePage: SourcePage,
        val query: String,
        val location: String,
        val searchId: String,
        val jobCount: Int,
        val jobType: String,
        val category: String?,
        val radius: String,
        val sortBy: String,
        val listedDate: String? = null,
        val sinceLastVisit: SinceLastVisit,
        val pushNotificationId: String? = null,
        val searchTrackingToken: String? = null,
        val abExperiments: Set<String> = setOf(),
        val quickApply: Boolean = false,
    ) : AnalyticaEvent, ICommonContext by commonContext {

        /**
         * A null jobType becomes "all", and a null distance becomes "". Sort ListedDate maps to
         * "date" and any other sort to "relevance". Freshness AllJobs maps to All and any other
         * freshness to OnlyNew. salaryMin is stored as text in annualSalaryMax, so distanceKms 25
         * gives radius "25".
         */
        constructor(jobSearch: JobSearch) : this(
            siteId = jobSearch.trackingParams.siteId,
            annualSalaryMax = jobSearch.searchParams.salaryMin?.toString(),
            sourcePage = jobSearch.trackingParams.searchSourcePage,
            query = jobSearch.trackingParams.keywords,
            location = jobSearch.trackingParams.location,
            searchId = jobSearch.trackingParams.searchId,
            jobCount = jobSearch.trackingParams.totalJobs,
            jobType = jobSearch.searchParams.jobType ?: "all",
            category = jobSearch.searchParams.category,
            radius = jobSearch.searchParams.distanceKms?.toString() ?: "",
            sortBy = if (jobSearch.searchParams.sort == SearchSorting.ListedDate) "date" else "relevance",
            listedDate = jobSearch.searchParams.listedDate,
            sinceLastVisit = if (jobSearch.searchParams.freshness == SearchFreshness.AllJobs) SinceLastVisit.All else SinceLastVisit.OnlyNew,
            pushNotificationId = jobSearch.trackingParams.searchSourcePage.notificationId,
            searchTrackingToken = jobSearch.trackingParams.searchTrackingToken,
            abExperiments = jobSearch.trackingParams.getAbExperimentTags(abExperimentRegister.getObservers())
                .toSet(),
            quickApply = jobSearch.searchParams.quickApply
        )

        /**
         * No search params are read here. The fields they would fill get "", category is null,
         * sinceLastVisit is All and quickApply stays false. listedDate is "" rather than the
         * default null. jobCount is the number of result items, so 20 items give 20.
         */
        constructor(freshJobSearch: ObroNixSearch) : this(
            siteId = freshJobSearch.searchTrackingParams.siteId,
            annualSalaryMax = "",
            sourcePage = freshJobSearch.searchTrackingParams.searchSourcePage,
            query = freshJobSearch.searchTrackingParams.keywords,
            location = freshJobSearch.searchTrackingParams.location,
            searchId = freshJobSearch.searchTrackingParams.searchId,
            jobCount = freshJobSearch.searchResultItems.size,
            jobType = "",
            category = null,
            radius = "",
            sortBy = "",
            listedDate = "",
            sinceLastVisit = SinceLastVisit.All,
            pushNotificationId = freshJobSearch.searchTrackingParams.searchSourcePage.notificationId,
            searchTrackingToken = freshJobSearch.searchTrackingParams.searchTrackingToken,
            abExperiments = freshJobSearch.searchTrackingParams.getAbExperimentTags(
                abExperimentRegister.getObservers()
            ).toSet()
        )


        /**
         * Fails with UninitializedPropertyAccessException if init has not run.
         */
        override fun track(): Subscription {
            return repository.trackSearch(this)
        }
    }

    /**
     * The defaults let a click be built without search context: empty strings, rank 0, and no
     * tokens, badge or experiments.
     */
    data class ClickEvent(
        val commonContext: CommonContext = CommonContext(),
        val siteId: String,
        val sourcePage: String,
        val query: String = "",
        val location: String = "",
        val searchId: String = "",
        val jobId: String,
        val jobTitle: String = "",
        val searchRanking: Int = 0,
        val clickType: ClickType,
        val alertId: String? = null,
        val clickToken: String? = null,
        val searchTrackingToken: String? = null,
        val promptBadge: PromptBadge? = null,
        val abExperiments: Set<String> = setOf(),
    ) : AnalyticaEvent, ICommonContext by commonContext {
        /**
         * siteId comes from SettingsStore, not from the tracking params. sourcePage is the string
         * analyticaSourcePage derives from the given SourcePage. alertId comes from the tracking
         * params' own source page. Experiment tags are taken from trackingParams.parent.
         */
        constructor(
            job: Job,
            trackingParams: JobTrackingParams,
            clickType: ClickType,
            sourcePage: SourcePage
        ) : this(
            siteId = SettingsStore.siteId,
            sourcePage = trackingParams.analyticaSourcePage(sourcePage),
            query = trackingParams.keywords,
            location = trackingParams.location,
            searchId = trackingParams.searchId,
            jobId = job.id,
            jobTitle = job.content.title,
            searchRanking = trackingParams.analyticaRank(),
            clickType = clickType,
            alertId = trackingParams.searchSourcePage.alertId,
            clickToken = trackingParams.clickToken,
            searchTrackingToken = trackingParams.searchTrackingToken,
            promptBadge = job.content.promptBadge,
            abExperiments = trackingParams.parent.getAbExperimentTags(abExperimentRegister.getObservers())
                .toSet()
        )

        override fun track(): Subscription {
            return repository.trackClick(this)
        }
    }

    /**
     * Every field has a default, so SessionEvent().track() sends a screen view for the current
     * site id.
     */
    data class SessionEvent(
        val commonContext: CommonContext = CommonContext(),
        val siteId: String = SettingsStore.siteId,
        val type: Type = Type.ScreenView
    ) : AnalyticaEvent, ICommonContext by commonContext {

        /**
         * ScreenView is the only type, so type always carries "screen_view".
         */
        enum class Type(val value: String) {
            ScreenView("screen_view")
        }

        override fun track(): Subscription {
            return repository.trackSession(this)
        }
    }

    data class ImpressionEvent(
        val commonContext: CommonContext = CommonContext(),
        val searchTrackingParams: SearchTrackingParams,
        val impressions: List<Impression>
    ) : AnalyticaEvent, ICommonContext by commonContext {

        /**
         * Declared in the body, so it is read from SettingsStore when the event is constructed. It
         * is left out of equals, hashCode, toString and copy parameters.
         */
        val siteId: String = SettingsStore.siteId

        override fun track(): Subscription {
            return repository.trackImpression(this)
        }
    }

    /**
     * Unlike ImpressionEvent, this holds a single impression and no siteId field.
     */
    data class SalaryGraphImpressionEvent(
        val commonContext: CommonContext = CommonContext(),
        val searchTrackingParams: SearchTrackingParams,
        val impression: Impression
    ) : AnalyticaEvent, ICommonContext by commonContext {

        override fun track(): Subscription {
            return repository.trackSalaryGraphImpression(this)
        }
    }
}
