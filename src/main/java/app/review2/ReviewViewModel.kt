/*
 * Records review analytics, updates the user repository's prompt scheduling, and publishes each
 * outcome on reviewChannel. Both dismissal paths go through requestPrompt. The class also acts as
 * ReviewFlowLauncher's listener and forwards review types to analytics.
 */
package app.review2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.UserRepository
import app.review.AppReviewTracker
import app.review.DismissReason
import app.review.StatusMappings
import app.rating.AppRating
import com.dorvodex.android.ng.domain.Screen
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ReviewViewModel(
    private val analyticsHandler: AppReviewTracker,
    val userRepository: UserRepository,
) : ViewModel(), ReviewAnalyticsListener {
    /**
     * With one extra buffer slot and DROP_OLDEST, tryEmit never fails. A slow collector sees only
     * the newest outcome, and an outcome sent while nothing is collecting is lost.
     */
    var reviewChannel: MutableSharedFlow<ReviewOutcome> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        private set

    fun requestPrompt(reason: DismissReason, screen: Screen) {
        analyticsHandler.dismissReview(reason, screen)
        viewModelScope.launch {
            // On the first dismissal (count 0), the prompt is postponed using the current session
            // count. Any later dismissal disables the prompt for good.
            if (userRepository.reviewPromptCount() == 0) {
                userRepository.postponeReviewPrompt(userRepository.currentSessionCount())
            } else {
                userRepository.disableReviewPrompt()
            }
        }
    }

    override fun trackReviewType(type: StatusMappings) {
        analyticsHandler.openPlayStore(type)
    }

    fun submitRating(rating: AppRating) {
        analyticsHandler.rateApp(rating)
        val result = when (rating) {
            // A thumbs down is recorded as a cancelled prompt for the app review screen.
            AppRating.Negative -> ReviewOutcome.Dismissed.also {
                requestPrompt(DismissReason.Cancelled, Screen.AppReview)
            }
            // Disabling runs in the background, and the outcome is emitted without waiting for it.
            AppRating.Positive -> ReviewOutcome.Rated.apply {
                viewModelScope.launch {
                    userRepository.disableReviewPrompt()
                }
            }
        }
        // Emitted right away, before any launched repository work finishes.
        reviewChannel.tryEmit(result)
    }

    fun postponeReview(screen: Screen) {
        requestPrompt(DismissReason.Postponed, screen = screen)
        // Postponing emits Dismissed, the same outcome as a thumbs down.
        reviewChannel.tryEmit(ReviewOutcome.Dismissed)
    }
}
