/*
 * Deletes the signed-in account and reports progress as a flow: it emits Loading, then runs the
 * remote delete, the logout and the analytics event in that order, and emits Success, or a logged
 * Error if any step throws.
 */
package app.account

import app.analytics.Analytics
import logging.Logger
import app.core.SignedInSession
import app.dispatch.DispatcherProvider
import app.jobs.UserRepository
import resource.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext

class DeleteAccountUseCase(
    private val analytics: Analytics,
    private val dispatcher: DispatcherProvider,
    private val userRepository: UserRepository,
    private val updateUserInfoResponder: SignedInSession,
) {

    suspend fun deleteAccount(): Flow<Resource<Unit>> {
        return channelFlow {
            withContext(dispatcher.main()) {
                send(Resource.Loading(Unit))
                try {
                    userRepository.deleteRemoteUser()
                    // Runs only after the remote delete returns, so a failed delete leaves the
                    // session signed in.
                    updateUserInfoResponder.onLogout()
                    analytics.trackAccountDeleted()
                    send(Resource.Success(Unit))
                } catch (error: Throwable) {
                    Logger.e(error, "Failed to delete account")
                    send(Resource.Error(error))
                }
            }
        }
    }

}
