/*
 * Exchanges an authorization code for user info, passes it to the signed-in session, then reads
 * the user id and email and emits them as a Resource stream.
 */
package account

import app.core.SignedInSession
import app.jobs.UserRepository
import auth.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import resource.Resource

class ExchangeAuthCodeUseCase(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val updateUserTokenResponder: SignedInSession
) {
    fun exchangeCode(
        authCode: String,
        clientId: String,
        redirectUri: String,
        codeChallenge: String
    ): Flow<Resource<SignInUserParams>> = channelFlow {
        // Loading is sent first; a throw from the exchange, the session hand-off or either
        // repository read sends one Error instead of Success.
        try {
            trySend(Resource.Loading())
            val userInfo = authRepository.exchangeCode(
                authCode,
                clientId,
                redirectUri,
                codeChallenge
            )
            updateUserTokenResponder.onLogin(userInfo)
            val userId = userRepository.getUserId()
            val email = userRepository.fetchUserEmail()
            trySend(Resource.Success(SignInUserParams(userId, email)))
        } catch (e: Throwable) {
            trySend(Resource.Error(e))
        }
    }
}
