/*
 * Holds a queue of review outcomes exposed read-only as LiveData, and forwards review event types
 * to the tracker.
 */
package app.review2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.livedata.EventLiveData as EventQueue
import app.jobs.UserRepository
import app.review.AppReviewTracker
import app.review.StatusMappings as ReviewEventType

internal class AppReviewViewModel(
    private val analyticsHandler: AppReviewTracker,
    private val userRepository: UserRepository
) : ViewModel(), ReviewAnalyticsListener {
    private val sharedEvents = EventQueue<ReviewOutcome>()
    private val events: LiveData<ReviewOutcome> = sharedEvents

    /**
     * Each type goes unchanged to openPlayStore.
     */
    override fun trackReviewType(type: ReviewEventType) {
        analyticsHandler.openPlayStore(type)
    }
}
