/*
 * Signs a user in with email, password and the stored site id, passes the result to the signed-in
 * session, and reports progress as a Resource stream: Loading, then Success or Error.
 */
package account

import app.core.SignedInSession
import app.dispatch.DispatcherProvider
import app.jobs.UserRepository
import auth.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import resource.Resource

class LoginUseCase2 (
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val userInfoResponder: SignedInSession,
    private val dispatchWrapper: DispatcherProvider
) {
    fun signIn(email: String, password: String): Flow<Resource<Unit>> = channelFlow {
        // The whole body, including the sign-in call and the site id read, runs on the provider's
        // main dispatcher.
        withContext(dispatchWrapper.main()) {
            trySend(Resource.Loading())
            try {
                val user = authRepository.signIn(
                    siteId = userRepository.getSiteId(),
                    email = email,
                    password = password
                )
                userInfoResponder.onLogin(user)
                trySend(Resource.Success(Unit))
            } catch (e: Exception) {
                trySend(Resource.Error(e))
            }
        }
    }
}
