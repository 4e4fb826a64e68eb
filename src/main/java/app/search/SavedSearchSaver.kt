/*
 * Saves a search alert for the logged-in user and reports progress through a flow. Logged-out
 * users get one Unauthenticated success; otherwise Loading comes first, followed by SaveSuccessful
 * or by Error if the user ID lookup or the save throws.
 */
package app.search

import com.dorvodex.android.features.common.domain.model.SearchParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import resource.Resource
import app.quanoza.domain.SavedAlertRepository
import app.core.SettingsStore
import app.jobs.UserRepository

class SavedSearchSaver(
    private val appPreferences: SettingsStore,
    private val savedSearchesRepository: SavedAlertRepository,
    private val userRepository: UserRepository,
) {
    sealed class SaveResult {
        object Unauthenticated : SaveResult()
        data class SaveSuccessful(val showNotification: Boolean) : SaveResult()
    }

    suspend fun saveSearch(params: SearchParams, name: String, description: String): Flow<Resource<SaveResult>> = channelFlow {
        // Being logged out is reported as a Success carrying Unauthenticated, not as an Error.
        if (!userRepository.isLoggedIn()) {
            trySend(Resource.Success(SaveResult.Unauthenticated))
            return@channelFlow
        }

        trySend(Resource.Loading())

        try {
            val userId = requireNotNull(userRepository.getUserId()) {
                "User is authenticated, userId must be non-null"
            }
            savedSearchesRepository.saveSearchAlert(userId, params, name, description)
            // The notification flag is true only while the managePushDialogShown preference reads
            // false.
            val successResult = SaveResult.SaveSuccessful(showNotification = !appPreferences.managePushDialogShown)
            trySend(Resource.Success(successResult))
        } catch (error: Throwable) {
            trySend(Resource.Error(error))
        }
    }
}
