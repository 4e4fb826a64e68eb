/*
 * Saves or unsaves a job for the current user and reports the result as a flow: Loading, then
 * either Success with the requested saved state or Error with the thrown exception. The user and
 * site ids are read from settings each time the flow is collected, inside a main-dispatcher
 * context.
 */
package app.jobdetail.domain

import resource.Resource
import app.core.SettingsStore
import app.dispatch.DispatcherProvider
import myjobs.MyJobsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext

class SavedJobUpdater(
    private val appPreferences: SettingsStore,
    private val repository: MyJobsRepository,
    private val dispatcher: DispatcherProvider,
) {
    operator fun invoke(
        jobId: String,
        searchId: String?,
        sourcePage: String?,
        isSaved: Boolean,
    ): Flow<Resource<Boolean>> = channelFlow {
        withContext(dispatcher.main()) {
            try {
                // trySend never suspends, and its result is ignored, so an emission the channel
                // refuses is lost silently.
                trySend(Resource.Loading())
                if (isSaved) {
                    val userId = appPreferences.user.userId
                    // The repository takes the service's order: user, site, job, search.
                    repository.saveJob(userId, appPreferences.siteId, jobId, searchId)
                } else {
                    val userId = appPreferences.user.userId
                    repository.deleteJob(userId, jobId, appPreferences.siteId, searchId)
                }
                trySend(Resource.Success(isSaved))
            } catch (e: Exception) {
                trySend(Resource.Error(e))
            }
        }
    }
}
