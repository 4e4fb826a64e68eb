/*
 * Names where a search or job view came from. Each object has a fixed analytics value and
 * reporting screen, while DeepLink covers outside entries whose value is set at run time. Being
 * Serializable and Parcelable, a SourcePage can be written with kotlinx.serialization and put in a
 * Bundle. Only DeepLink overrides alertId and notificationId; every other case reports null for
 * both.
 */
package com.dorvodex.android.ng.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Where a search or job view started; [value] is the "source_page" analytics value and [screen]
 * the screen that events about it are reported against.
 */
@Serializable
sealed class SourcePage(val value: String, val screen: Screen) : Parcelable {
    /** The saved-search alert a deep link came from, if any. */
    open val alertId: String? get() = null

    /** The push notification a deep link came from, if any. */
    open val notificationId: String? get() = null

    /**
     * The fallback when no origin is known, reported against the container screen.
     */
    @Serializable @Parcelize
    object Unknown : SourcePage("unknown", Screen.Container)

    @Serializable @Parcelize
    object SearchJobs : SourcePage("home", Screen.Search)

    @Serializable @Parcelize
    object SearchForm : SourcePage("search_form", Screen.SearchForm)

    @Serializable @Parcelize
    object SearchResult : SourcePage("serp", Screen.SearchResults)

    /**
     * Freshness, the inline filters and RelatedSearchOnSerp all report against SearchResults, so
     * only value tells them apart.
     */
    @Serializable @Parcelize
    object Freshness : SourcePage("freshness", Screen.SearchResults)

    /**
     * Reported against the refine search screen rather than the results.
     */
    @Serializable @Parcelize
    object Facet : SourcePage("facet", Screen.RefineSearch)

    /**
     * The same action on two screens gets two cases, so the value says which screen it came from.
     */
    @Serializable @Parcelize
    object RecentSearchOnHome : SourcePage("recent_search_home", Screen.Search)

    @Serializable @Parcelize
    object RecentSearchOnSearchForm : SourcePage("recent_search_search_form", Screen.SearchForm)

    @Serializable @Parcelize
    object RelatedSearchOnSerp : SourcePage("related_search_serp", Screen.SearchResults)

    @Serializable @Parcelize
    object RelatedSearchOnJobDetail : SourcePage("related_search_job_detail", Screen.JobDetail)

    @Serializable @Parcelize
    object InlineFilterDate : SourcePage("inline_filter_date", Screen.SearchResults)

    @Serializable @Parcelize
    object InlineFilterDistance : SourcePage("inline_filter_distance", Screen.SearchResults)

    @Serializable @Parcelize
    object InlineFilterJobType : SourcePage("inline_filter_job_type", Screen.SearchResults)

    @Serializable @Parcelize
    object InlineFilterSalary : SourcePage("inline_filter_salary", Screen.SearchResults)

    @Serializable @Parcelize
    object InlineFilterQuickApply : SourcePage("inline_filter_quick_apply", Screen.SearchResults)

    @Serializable @Parcelize
    object InlineFilterReset : SourcePage("inline_filter_reset", Screen.SearchResults)

    @Serializable @Parcelize
    object JobDetail : SourcePage("job_detail", Screen.JobDetail)

    @Serializable @Parcelize
    object JobDetailLinkoutModal : SourcePage("job_detail_linkout_modal", Screen.JobDetailApplyLinkout)

    @Serializable @Parcelize
    object SuggestedJobsApplySuccess : SourcePage("suggested_jobs_apply_success", Screen.ApplySuccess)

    @Serializable @Parcelize
    object SavedJobs : SourcePage("saved_jobs", Screen.SavedJobs)

    @Serializable @Parcelize
    object AppliedJobs : SourcePage("applied_jobs", Screen.AppliedJobs)

    @Serializable @Parcelize
    object QuanoZa : SourcePage("saved_searches", Screen.QuanoZa)

    /**
     * Reported against the search screen like SearchJobs, but with its own value.
     */
    @Serializable @Parcelize
    object ObroNix : SourcePage("obronix", Screen.Search)

    @Serializable @Parcelize
    object Profile : SourcePage("profile", Screen.Profile)

    @Serializable @Parcelize
    object OnBoarding : SourcePage("onboarding", Screen.OnBoardingSearchKeywords)

    @Serializable @Parcelize
    object LocalJobMatches : SourcePage("local_jobs_matches", Screen.EvleRenMatches)

    @Serializable @Parcelize
    object OnPlatformMatches : SourcePage("opm_matches", Screen.OPMMatches)

    /**
     * Shares the OPMMatches screen with OnPlatformMatches; only value differs.
     */
    @Serializable @Parcelize
    object ApplyMatches : SourcePage("apply_matches", Screen.OPMMatches)

    /** Opened from a link or a push; [referrer] is the value, see [createReferred]. */
    @Serializable @Parcelize
    data class DeepLink(
        val referrer: String,
        override val alertId: String? = null,
        override val notificationId: String? = null,
    ) : SourcePage(referrer, Screen.External)

    companion object {
        /** "source_medium" or "source_medium_campaign", e.g. createReferred("email", "push") is "email_push". */
        fun createReferred(source: String, medium: String, campaign: String? = null): String =
            listOfNotNull(source, medium, campaign).joinToString("_")
    }
}
