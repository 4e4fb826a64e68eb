/*
 * Decides whether the in-app feedback prompt may be shown, using stored session and dismissal
 * counters together with two remote-config values. The check runs on the main dispatcher, logs
 * every input that fed the decision, and records an analytics event only when the answer is
 * positive.
 */
package app.search

import app.analytics.tracking.SearchEventTracker
import app.core.RemoteConfigManager
import app.core.SettingsStore
import app.dispatch.DispatcherProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.withContext
import logging.Logger

class FeedbackQualifier(
    private val appPreferences: SettingsStore,
    private val remoteConfigManager: RemoteConfigManager,
    private val dispatchWrapper: DispatcherProvider,
    private val analytics: SearchEventTracker
) {
    private fun fetchRemoteConfig(): FirebaseRemoteConfig {
        return remoteConfigManager.getRemoteConfig()
    }
    suspend fun evaluateFeedbackQualification(): Boolean =
        withContext(dispatchWrapper.main()) {
            val isEngaged = appPreferences.hasFeedbackDialogEngaged
            // The threshold is read as a Long and narrowed to Int.
            val sessionThreshold = fetchRemoteConfig().getLong("feedback_session_threshold").toInt()
            val totalSession = appPreferences.sessionCount
            // Only sessions since the last dismissal count: for example, sessionCount 12 with
            // feedbackDismissedAt 5 gives 7, which meets a threshold of 5.
            val qualifiedSessionCount = appPreferences.sessionCount - appPreferences.feedbackDismissedAt
            val dismissedCount = appPreferences.feedbackDismissedAt
            // Variant 1 means the prompt was never dismissed, and variant 2 means it was dismissed
            // at least once.
            val promptVariant = if (dismissedCount == 0) 1 else 2
            val isQualified = fetchRemoteConfig().getBoolean("app_feedback_qualification")
            // All three conditions must hold, so an engaged user or a false remote flag blocks the
            // prompt whatever the count.
            val isEligible = qualifiedSessionCount >= sessionThreshold && isQualified && isEngaged.not()
            Logger.i("""
        decision: ${isEligible}
           feedback engaged: $isEngaged
           session threshold: $sessionThreshold
           total session count: $totalSession
           qualified session count: $qualifiedSessionCount
           is qualified: $isQualified
           override qualification: false
        """.trimIndent())
            if (isEligible) {
                // Tracking happens here, at decision time, whether or not the caller actually
                // shows the prompt.
                analytics.trackAppReviewPrompt(promptVariant)
            }
            return@withContext isEligible
        }
}
