/*
 * Turns the repository's profile stream into Resource values. A known profile is sent as Success
 * right away. An unknown one sends Loading, then refreshes and sends Success or Error.
 */
package app.profile

import app.profile3.Profile
import app.profile3.ProfileResult
import resource.Resource
import com.dorvodex.android.domain.mapToErrorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class ProfileSubmitter(private val profileRepository: ProfileRepository) {

    suspend fun submitProfile(): Flow<Resource<Profile?>> =
        channelFlow {
            // Stays open as long as the repository flow emits, and handles each result in turn.
            profileRepository.getProfileFlow().collect { profileResult ->
                when (profileResult) {
                    is ProfileResult.Known -> {
                        trySend(Resource.Success(profileResult.profile))
                    }
                    is ProfileResult.Unknown -> {
                        trySend(Resource.Loading())
                        // The refresh runs inside collect, so the next repository result waits
                        // until it finishes.
                        try {
                            trySend(Resource.Success(profileRepository.refreshProfile(false)))
                        } catch (e: Exception) {
                            // Unlike the trySend calls, send suspends until the error fits in the
                            // channel.
                            send(Resource.Error(e.mapToErrorType()))
                        }
                    }
                }
            }
        }
}
