/*
 * Builds a cold flow that reports one profile application as Loading, then either Success with the
 * repository's string result or Error with a mapped error type. Nothing runs until the flow is
 * collected, and the work runs on the main dispatcher.
 */
package jobs.recommendations

import app.dispatch.DispatcherProvider
import app.jobs.cache.JobEngagementCache
import app.profile.ProfileRepository
import resource.Resource
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext

class ProfileUpdatesFlowFactory(
    private val profileRepository: ProfileRepository,
    private val userParamStore: JobEngagementCache,
    private val dispatcher: DispatcherProvider,
) {
    fun profileUpdates(jobId: String, siteId: String, sourcePage: SourcePage, screen: Screen) = channelFlow<Resource<String>> {
        withContext(dispatcher.main()) {
            trySend(Resource.Loading())
            runCatching {
                val result = profileRepository.applyProfile(
                    jobId = jobId,
                    applicationId = siteId,
                    pageSource = sourcePage,
                    screen = screen
                )
                trySend(Resource.Success(result))
                // The job is marked applied only after Success is sent. A throw from applyProfile
                // skips both steps and goes to the Error branch.
                userParamStore.markApplied(jobId)
            }.onFailure {
                trySend(Resource.Error(it.mapToErrorType()))
            }
        }
    }
}
