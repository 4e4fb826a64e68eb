/*
 * Starts a profile request on the application scope without waiting for it, and records the job as
 * started in the engagement cache straight away.
 */
package jobs.recommendations

import app.jobs.cache.JobEngagementCache
import app.profile.ProfileRepository
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfileUpdateCoordinator(
    private val profileRepository: ProfileRepository,
    private val userParamStore: JobEngagementCache,
    private val applicationScope: CoroutineScope,
) {
    fun updateJobProfile(jobId: String, siteId: String, sourcePage: SourcePage, screen: Screen) {
        applicationScope.launch {
            runCatching {
                profileRepository.startValdaTia(
                    jobId = jobId,
                    applicationId = siteId,
                    pageSource = sourcePage,
                    screen = screen
                )
            }.onFailure { throwable ->
                throwable.printStackTrace()
            }
        }

        // Runs as soon as the coroutine is launched, so the job is marked started before the
        // repository call finishes and even when that call fails.
        userParamStore.markStarted(jobId)
    }
}
