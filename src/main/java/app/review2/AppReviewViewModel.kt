package app.review2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.events.EventQueue
import app.jobs.UserRepository
import app.review.AppReviewTracker
import app.review.ReviewEventType

internal class AppReviewViewModel(
    private val analyticsHandler: AppReviewTracker,
    private val userRepository: UserRepository
) : ViewModel(), OnReviewEvent {
    /**
     * The queue is kept private and exposed only as read-only LiveData, so only this view model
     * can post events.
     */
    private val sharedEvents = EventQueue<Event>()
    private val events: LiveData<Event> = sharedEvents

    override fun trackReviewEvent(type: ReviewEventType) {
        // Every review event is passed straight to the tracker with no filtering.
        analyticsHandler.treeType(type)
    }
}
