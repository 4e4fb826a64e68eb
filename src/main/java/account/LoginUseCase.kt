/*
 * Runs email and password sign-in as a flow of Resource states: Loading first, then Success or
 * Error. The site id is fetched before signing in because signIn needs it. The session is handed
 * the token only after signIn returns.
 */
package account

import auth.AuthRepository
import app.core.SignedInSession
import app.dispatch.DispatcherProvider
import app.jobs.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import resource.Resource

class LoginUseCase(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val userInfoResponder: SignedInSession,
    private val dispatchWrapper: DispatcherProvider
) {

    fun login(email: String, password: String): Flow<Resource<Unit>> = channelFlow {
        withContext(dispatchWrapper.main()) {
            trySend(Resource.Loading())
            try {
                val siteId = userRepository.getSiteId()

                val authTokenResponse = authRepository.signIn(siteId, email, password)
                userInfoResponder.onLogin(authTokenResponse)

                trySend(Resource.Success(Unit))
            } catch (e: Exception) {
                trySend(Resource.Error(e))
            }
        }
    }
}
