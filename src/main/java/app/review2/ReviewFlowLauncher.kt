/*
 * Asks the Play in-app review API for a review flow and, on success, launches that flow over the
 * given activity. If the request fails, it hands off to AppUpdateHelper.handleFallback. Every path
 * ends by telling the listener which kind of review was opened, Native or Web. The completion
 * handlers live in the companion, so they receive the launcher as a parameter.
 */
package app.review2

import android.app.Activity
import app.review.StatusMappings
import app.update.AppUpdateHelper
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class ReviewFlowLauncher(
    private val activity: Activity,
    private val callback: ReviewAnalyticsListener,
) {
    fun requestReview() {
        val reviewManager = ReviewManagerFactory.create(activity)
        // The listener runs once the request task completes, whether it succeeded or failed.
        reviewManager.requestReviewFlow().addOnCompleteListener { onReviewTaskComplete(reviewManager, this, it) }
    }

    companion object {
        private fun onReviewTaskComplete(reviewManager: ReviewManager, reviewFlowLauncher: ReviewFlowLauncher, task: Task<ReviewInfo>) {
            if (task.isSuccessful) {
                reviewFlowLauncher.startReviewFlow(reviewManager, task.result)
            } else {
                handleFailure(reviewFlowLauncher)
            }
        }

        private fun handleFailure(reviewFlowLauncher: ReviewFlowLauncher) {
            // AppUpdateHelper decides which fallback runs, and each callback reports the matching
            // type.
            AppUpdateHelper.handleFallback(
                activity = reviewFlowLauncher.activity,
                onNativeFallback = { reviewFlowLauncher.callback.trackReviewType(StatusMappings.Native) },
                onWebFallback = { reviewFlowLauncher.callback.trackReviewType(StatusMappings.Web) },
            )
        }
    }

    private fun startReviewFlow(reviewManager: ReviewManager, reviewInfo: ReviewInfo) {
        // Reports Native on completion without checking whether the launch task succeeded.
        reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener {
            callback.trackReviewType(StatusMappings.Native)
        }
    }
}
