/*
 * Sends an NPS score and comment to the feedback repository in a coroutine launched on the
 * application scope, so the call returns at once. The survey name used for the submission is also
 * the analytics event name, tracked only after submission returns. Any throwable from the email
 * fetch, the submission or the tracking is logged, not rethrown.
 */
package app.feedback

import app.analytics.Analytics
import app.core.SettingsStore
import app.dispatch.DispatcherProvider
import feedback.FeedbackRepository
import app.jobs.UserRepository
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NpsFeedbackSubmitter(
  private val appPreferences: SettingsStore,
  private val analytics: Analytics,
  private val dispatchers: DispatcherProvider,
  private val userRepository: UserRepository,
  private val feedbackRepository: FeedbackRepository,
  private val applicationScope: CoroutineScope,
) {

  fun submitNpsFeedback(score: Int, feedback: String) {
    applicationScope.launch(dispatchers.main()) {
      try {
        // A null user email is sent as an empty string.
        feedbackRepository.submitFeedback(
          email = userRepository.fetchUserEmail().orEmpty(),
          rating = score,
          comment = feedback,
          token = appPreferences.siteId,
          name = "candidates__nps_apply__052022"
        )
        analytics.trackEvent("candidates__nps_apply__052022")
      } catch (t: Throwable) {
        Logger.error(t, "Failed to submit NPS response (candidates__nps_apply__052022)")
      }
    }
  }
}
