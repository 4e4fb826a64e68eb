/*
 * Saves an edited profile as a flow of states: Loading first, then a Success or an Error. The
 * repository work runs on the IO dispatcher. The stored profile is read before any write, and the
 * write happens only when the edited profile differs from it. The Success value tells the caller
 * whether nothing changed, a profile was created or one was updated.
 */
package app.profile

import app.dispatch.DispatcherProvider
import app.profile3.Profile
import resource.Resource
import com.dorvodex.android.domain.mapToErrorType
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class ProfileUpdater(
    private val repository: ProfileRepository,
    private val dispatcher: DispatcherProvider
) {

    fun updateProfile(updatedProfile: Profile): Flow<Resource<SaveResult>> {
        return channelFlow {
            trySend(Resource.Loading())
            withContext(dispatcher.io()) {
                try {
                    // The false argument is passed unchanged to refreshProfile. The returned
                    // profile may be null, and it is the baseline for the comparison and the
                    // CREATED/UPDATED choice below.
                    val currentProfile = repository.refreshProfile(false)
                    // This comparison uses the equals of Profile. An unchanged edit skips the
                    // write entirely and reports NOT_CHANGED.
                    if (updatedProfile == currentProfile) {
                        trySend(Resource.Success(SaveResult.NOT_CHANGED))
                    } else {
                        repository.updateProfile(updatedProfile)

                        // No stored profile before means this save created it
                        val saveResult = if (currentProfile == null) {
                            SaveResult.CREATED
                        } else {
                            SaveResult.UPDATED
                        }

                        trySend(
                            Resource.Success(
                                saveResult
                            )
                        )
                    }
                } catch (throwable: Throwable) {
                    // A failure in either the read or the write lands here. The collector then
                    // receives an Error state carrying the mapped error type instead of an
                    // exception.
                    val errorType = throwable.mapToErrorType()
                    trySend(Resource.Error(errorType))
                }
            }
        }
    }
}
