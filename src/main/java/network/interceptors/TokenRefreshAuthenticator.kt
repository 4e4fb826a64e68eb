/*
 * OkHttp authenticator that answers 401 responses by refreshing the stored user's token and
 * rebuilding the request with it.
 */
package network.interceptors

import app.core.SettingsStore
import app.core.TokenRefreshSession
import com.dorvodex.android.domain.UserInfo
import dagger.internal.Provider
import java.time.Instant
import me.AuthApi
import me.OAuthSession
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401 for a request sent with the signed-in user's token, trades the refresh token for a new
 * one through the auth API, stores it and retries once with it. A request that already failed
 * with a refreshed token, or a refresh the server refuses, ends the session.
 */
class TokenRefreshAuthenticator(
    private val oAuthSession: Provider<OAuthSession>,
    private val tokenRefreshSession: Provider<TokenRefreshSession>,
    private val authApi: Provider<AuthApi>,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Without an Authorization header there is no retry, and the 401 goes back to the caller
        // as it is.
        val sent = response.request.header("Authorization") ?: return null
        // One lock per authenticator, so concurrent 401s refresh one at a time, and the later ones
        // find the new token already stored.
        synchronized(this) {
            val user = SettingsStore.user
            if (!user.isAuthenticated()) return null
            // Another call may have refreshed the token while this one waited.
            if (sent != "Bearer ${user.accessToken}") return withToken(response.request, user.accessToken)
            // A response that is already a retry is not retried again.
            if (response.priorResponse != null) return null
            val refreshed = try {
                // This call blocks while the lock is held; any failure, a refused refresh
                // included, signs the user out and clears the session before giving up.
                authApi.get().refreshAccessToken(grantType = "refresh_token", refreshToken = user.refreshToken).blockingGet()
            } catch (e: Exception) {
                tokenRefreshSession.get().onLogout()
                oAuthSession.get().clear(true)
                return null
            }
            val userInfo = UserInfo(
                userId = refreshed.userId,
                accessToken = refreshed.accessToken,
                accessTokenExpiredAt = refreshed.expiry + Instant.now().epochSecond,
                refreshToken = refreshed.refreshToken,
                isNewUser = refreshed.isNewUser,
            )
            // The token is stored before returning, so the next waiter's header check sees it.
            tokenRefreshSession.get().updateToken(userInfo)
            return withToken(response.request, userInfo.accessToken)
        }
    }

    private fun withToken(request: Request, accessToken: String): Request =
        request.newBuilder().header("Authorization", "Bearer $accessToken").build()
}
