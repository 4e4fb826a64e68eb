/*
 * Reports evleren search activity. trackEvleRenClicked builds one event and sends that same object
 * to both Firebase and Branch. trackSearch takes the first search result and replaces its category
 * with the joined selected categories. It reports that result through Analytica and a Firebase
 * search event with the local job matches source page.
 */
package evleren.analytics

import app.category.Category
import com.dorvodex.android.analytics.Analytica
import com.dorvodex.android.analytics.BranchTracker
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.SearchEventBuilder
import com.dorvodex.android.ng.domain.JobSearch
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage

class EvleRenSearchTracker(private val firebaseTracker: FirebaseTracker,
                             private val branchTracker: BranchTracker,
                             private val eventBuilder: FirebaseBranchEventBuilder,
                             private val searchEventsBuilder: SearchEventBuilder) {
    companion object

    fun trackEvleRenClicked(completedWizard: Boolean) {
        // The flag goes out as the string "true" or "false" under completed_wizard.
        val event = eventBuilder.build("home", "evleren_clicked", Screen.Search, "completed_wizard" to completedWizard.toString())
        firebaseTracker.trackEvent(event)
        branchTracker.trackEvent(event)
    }

    fun trackSearch(selectedCategories: List<Category>, searchResults: List<JobSearch>, displayedItems: List<Any?>) {
        // Nothing is tracked when searchResults is empty, and only the first result is reported.
        searchResults.firstOrNull()?.let { jobSearch ->
            val category = selectedCategories.joinToString(" OR ") { categoryLabel(it) }
            // totalJobs comes from the number of displayed items, not from the result count. With
            // three displayed items it is 3.
            Analytica.SearchEvent(jobSearch.copy(searchParams = jobSearch.searchParams.copy(category = category), trackingParams = jobSearch.trackingParams.copy(totalJobs = displayedItems.size))).track()
            firebaseTracker.trackEvent(searchEventsBuilder.search(jobSearch.searchParams.copy(category = category), SearchContext(SourcePage.LocalJobMatches)))
        }
    }

    private fun categoryLabel(category: Category) = category.trackingKey
}
