/*
 * Builds job search analytics events under the "job_search" feature from a
 * FirebaseBranchEventBuilder base event. Each method picks the action name and the screen, then
 * adds search details through shared Event extensions.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder

import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.putJobSearch
import com.dorvodex.android.analytics.behaviour.putSearchParams
import com.dorvodex.android.analytics.behaviour.putSiteId
import com.dorvodex.android.analytics.behaviour.putSourcePage
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SearchContext

class SearchEventBuilder(
    private val eventBuilder: FirebaseBranchEventBuilder,
) {

    /**
     * The screen is fixed to SearchResults here, whereas loadResults takes it from the search's
     * tracking params.
     */
    fun jseOpenJobStreet(jobSearch: JobSearch): Event =
        eventBuilder
            .build(FEATURE, "jse_click_jobstreet", Screen.SearchResults)
            .putJobSearch(jobSearch)

    fun loadResults(jobSearch: JobSearch): Event =
        eventBuilder
            .build(FEATURE, "load_results", jobSearch.trackingParams.searchSourcePage.screen)
            .putJobSearch(jobSearch)

    /**
     * Screen and source page both come from searchContext, while the site id is taken from params
     * rather than from a user repository.
     */
    fun search(params: SearchParams, searchContext: SearchContext): Event =
        eventBuilder
            .build(FEATURE, "search", searchContext.sourcePage.screen)
            .putSearchParams(params)
            .putSourcePage(searchContext.sourcePage)
            .putSiteId(params.siteId)

    private companion object {

        @Deprecated("")
        private const val FEATURE = "job_search"
    }
}
