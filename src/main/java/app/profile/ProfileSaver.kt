/*
 * Wraps a single repository call in a channelFlow so callers watch the save as Resource states,
 * with the call made on the main dispatcher.
 */
package app.profile

import resource.Resource
import app.dispatch.DispatcherProvider
import app.profile3.Profile
import com.dorvodex.android.domain.mapToErrorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext

class ProfileSaver(
    private val repository: ProfileRepository,
    private val dispatchers: DispatcherProvider
) {
    /** Saves the resume through the repository, emitting loading, then success or error. */
    suspend fun save(resume: Profile.Resume): Flow<Resource<Unit>> = channelFlow {
        trySend(Resource.Loading())
        withContext(dispatchers.main()) {
            @Suppress("TooGenericExceptionCaught")
            try {
                // Any throwable from the upload is caught and mapped with mapToErrorType, so
                // collectors receive an Error value rather than an exception.
                repository.uploadBlankPdf(resume)
                trySend(Resource.Success(Unit))
            } catch (e: Throwable) {
                trySend(Resource.Error(e.mapToErrorType()))
            }
        }
    }
}
