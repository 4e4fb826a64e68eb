/*
 * Loads the profile once and reports it as a flow: Loading first, then either Success with the
 * refreshed profile or Error.
 */
package app.profile

import app.dispatch.DispatcherProvider
import app.profile3.Profile
import resource.Resource
import com.dorvodex.android.domain.mapToErrorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext

class ProfileLoader(
    private val profileRepository: ProfileRepository,
    private val dispatcher: DispatcherProvider
) {

    suspend fun observeProfile(): Flow<Resource<Profile?>> =
        channelFlow {
            // All three sends happen on the main dispatcher.
            withContext(dispatcher.main()) {
                trySend(Resource.Loading())
                try {
                    // The flow completes once this block ends, so collectors get a single load
                    // attempt per call.
                    trySend(Resource.Success(profileRepository.refreshProfile(false)))
                } catch (e: Exception) {
                    // Any exception becomes an error type instead of failing the flow.
                    trySend(Resource.Error(e.mapToErrorType()))
                }
            }
        }
}
