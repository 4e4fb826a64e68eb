/*
 * Decides on each call whether the survey may show, and records now through the user repository
 * whenever the answer is yes.
 */
package feedback

import app.core.SettingsStore
import app.jobs.UserRepository
import java.time.Duration
import java.time.Instant

/**
 * The NPS survey after applying is shown at most once per [interval]; answering yes records now as
 * the time it was last shown.
 */
class ShouldShowNpsSurveyUseCase(
    private val appPreferences: SettingsStore,
    private val userRepository: UserRepository,
    private val interval: Duration = Duration.ofDays(90),
) {
    suspend fun shouldShow(): Boolean {
        val now = Instant.now()
        // Example: with the 90-day default and a last showing 30 days ago, 60 days remain, so the
        // answer is false and nothing is recorded.
        if (appPreferences.lastTimeUserShownNpsSurvey.plus(interval).isAfter(now)) return false
        userRepository.setLastSeenTime(now)
        return true
    }
}
