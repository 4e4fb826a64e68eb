/*
 * Requests a password reset for an email address and reports progress as a flow of Resource
 * states: Loading, then Success or Error.
 */
package account

import auth.AuthRepository
import app.dispatch.DispatcherProvider
import app.jobs.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import resource.Resource

class PasswordResetUseCase(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val dispatchWrapper: DispatcherProvider
) {

    fun requestPasswordReset(email: String): Flow<Resource<Unit>> = channelFlow {
        withContext(dispatchWrapper.main()) {
            trySend(Resource.Loading())
            try {
                // The reset call needs the site id, so it is looked up first. If the lookup fails,
                // the reset is skipped and Error is sent.
                val siteId = userRepository.getSiteId()

                authRepository.sendPasswordReset(siteId, email)

                trySend(Resource.Success(Unit))
            } catch (e: Exception) {
                trySend(Resource.Error(e))
            }
        }
    }
}
