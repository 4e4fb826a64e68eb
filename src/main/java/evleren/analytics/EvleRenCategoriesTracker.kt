/*
 * Tracks two taps on the local jobs category screen: which categories were chosen, and the
 * can't-find option.
 */
package evleren.analytics

import app.category.Category
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.ng.domain.Screen

/**
 * Logs Firebase events for the local jobs categories screen, always tagged
 * Screen.EvleRenCategories.
 */
class EvleRenCategoriesTracker(private val eventBuilder: FirebaseBranchEventBuilder,
                                 private val firebaseTracker: FirebaseTracker) {
    companion object

    fun trackCategoriesSelected(categories: List<Category>) {
        // Joins each category's tracking key with commas and no spaces, so keys a and b give
        // "a,b".
        firebaseTracker.trackEvent(eventBuilder.build("evleren", "categories_selected", Screen.EvleRenCategories)
            .put("categories" to categories.joinToString(",") { categoryLabel(it) }))
    }

    /**
     * Uses the same key as EvleRenSearchTracker, so both send matching category values.
     */
    private fun categoryLabel(category: Category) = category.trackingKey

    fun trackCantFindClicked() {
        firebaseTracker.trackEvent(eventBuilder.build("evleren", "cantfind_clicked", Screen.EvleRenCategories))
    }
}
