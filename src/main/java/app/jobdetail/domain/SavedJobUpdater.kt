package app.jobdetail.domain

import resource.Resource
import app.core.SettingsStore
import app.dispatch.DispatcherProvider
import app.jobdetail.data.MyJobsRepository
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
        searchId: String,
        sourcePage: String?,
        isSaved: Boolean,
    ): Flow<Resource<Boolean>> = channelFlow {
        // Loading is sent before the repository call, so collectors always see Loading followed by
        // exactly one Success or Error.
        withContext(dispatcher.main()) {
            try {
                trySend(Resource.Loading())
                if (isSaved) {
                    val userId = appPreferences.user.userId
                    repository.saveJob(
                        userId = userId,
                        searchId = searchId,
                        jobId = jobId,
                        sourcePage = sourcePage ?: "",
                    )
                } else {
                    val userId = appPreferences.user.userId
                    repository.deleteJob(
                        userId = userId,
                        jobId = jobId,
                        searchId = searchId,
                        sourcePage = sourcePage ?: "",
                    )
                }
                // Success carries the requested isSaved value, so true means saved and false means
                // deleted.
                trySend(Resource.Success(isSaved))
            } catch (e: Exception) {
                trySend(Resource.Error(e))
            }
        }
    }
}
