/*
 * Gathers in one interface every user action the search results screen can raise: the header, job
 * cards, paging links, drop-down filters and the links shown when there are no results. It also
 * extends the impression dispatcher, so the same object reports which jobs were shown. View states
 * read the current header state through it.
 */
package app.search2

import com.dorvodex.android.analytics.behaviour.eventbuilder.SaveSearchEventBuilder
import com.dorvodex.android.analytics.impression.JobListImpressionDispatcher
import com.dorvodex.android.domain.JoraException
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.JobTrackingParams
import searchresults.header.DropDownFilterViewState
import searchresults.header.SearchResultsHeaderViewState

/**
 * What the search results screen and the view states built for it call back into: the header,
 * the result cards, paging, the filters and the no-results links.
 */
interface SearchCallback : JobListImpressionDispatcher {
    val headerState: SearchResultsHeaderViewState

    fun onSearchFieldClicked()

    fun onSaveSearchClicked(clickedButtonPosition: SaveSearchEventBuilder.SaveSearchButtonPosition)

    fun onTermsAndConditionsClicked()

    fun onPrivacyPolicyClicked()

    fun onRetryClicked(throwable: JoraException)

    fun onSwitchCountryClicked()

    fun onJobStreetClicked()

    fun onJobClicked(job: Job, trackingParams: JobTrackingParams)

    fun onJobSaveClicked(job: Job)

    fun onJobLongPressed(job: Job)

    /**
     * Receives the previous page's URL as the paging control gives it; no page number or offset is
     * worked out here.
     */
    fun onPreviousPageClicked(url: String)

    fun onNextPageClicked(url: String)

    fun onRelatedSearchClicked(searchParams: SearchParams)

    fun onAllClicked()

    fun onNewClicked()

    /**
     * index is the position of the chosen option within the drop-down of filterType.
     */
    fun onApplyFilter(filterType: DropDownFilterViewState.FilterType, index: Int)

    fun onRefineSearchClicked()

    fun onClearFilter()

    fun onQuickApplyToggle(isChecked: Boolean)
}
