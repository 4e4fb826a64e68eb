/*
 * Defines the immutable states a search results screen can render: an error carrying a
 * JoraException, a single loading object, an empty result with optional extras, or a page of
 * results. Labels are string resource IDs and user interactions are Action values, so the view
 * only renders data and invokes callbacks. As data classes, states compare by value and change by
 * copying.
 */
package com.dorvodex.android.features.searchresults.presentation

import androidx.annotation.StringRes
import app.search2.PushNotificationRationaleDialogModel
import com.dorvodex.android.domain.JoraException
import com.dorvodex.android.ui.common.Action
import myjobs.screen.JobCardData

sealed class SearchResultsViewState {
    data class ErrorState(val cause: JoraException) : SearchResultsViewState()

    /**
     * A singleton, so every loading state is the same instance and carries no data.
     */
    object LoadingState : SearchResultsViewState()

    data class NoResultsState(
        val switchCountryLabelViewState: SwitchCountryLabelViewState?,
        val jseElementsViewState: JseElementsViewState?
    ) : SearchResultsViewState() {
        data class JseElementsViewState(
            val citiesOperatingIn: List<String>,
            val onJobStreetClicked: Action
        )

        data class SwitchCountryLabelViewState(
            @StringRes val selectedCountryResId: Int,
            val onSwitchCountriesClicked: Action
        )
    }

    /**
     * The count, freshness filters and pagination may be null, but the item and related-search
     * lists may not, so an empty list stands for none. Callers may omit the dialog and loading
     * flag.
     */
    data class ResultsState(
        val totalNumResults: Int?,
        val freshness: List<Filter>?,
        val searchItemViewStates: List<ResultItem>,
        val pagination: Pagination?,
        val relatedSearches: List<RelatedSearch>,
        val isSaveSearchButtonVisible: Boolean,
        val pushNotificationRationaleDialog: PushNotificationRationaleDialogModel? = null,
        val isSaveSearchLoading: Boolean = false
    ) : SearchResultsViewState() {

        data class Filter(
            @StringRes val label: Int, val onTap: Action, val isSelected: Boolean
        )

        data class Pagination(
            val onPreviousPageClicked: Action?,
            val onNextPageClicked: Action?
        )

        data class RelatedSearch(
            val highlightedTerm: String,
            @StringRes val formatStringResId: Int,
            val onClick: Action
        )

        /**
         * A sealed hierarchy lets a when over the item type cover both card kinds without an else
         * branch.
         */
        sealed class ResultItem {
            data class JobAd(
                val cardData: JobCardData,
                val onJobClicked: Action,
                val onSaveJobToggled: Action,
                val onLongPress: Action
            ) : ResultItem()

            data class SavedSearchInterleave(
                val keywords: String,
                val location: String,
                val isClicked: Boolean = false,
                val requireMinimumAgeConsent: Boolean,
                val onActivateNotificationClick: Action
            ) : ResultItem()
        }
    }
}
