/*
 * Declares the sign-in calls. Each takes the site id and suspends for the network, and every
 * sign-in variant returns the user of the new session.
 */
package auth

import com.dorvodex.android.domain.UserInfo

/** Signs the user in against the site's account service; each sign-in returns the new session's user. */
interface AuthRepository {
    suspend fun signIn(siteId: String, email: String, password: String): UserInfo

    suspend fun loginWithGoogle(siteId: String, idToken: String): UserInfo

    suspend fun loginWithFacebook(siteId: String, accessToken: String): UserInfo

    /**
     * Returns no user, since a reset request does not start a session.
     */
    suspend fun sendPasswordReset(siteId: String, email: String)

    /** Exchanges an OAuth authorization code (PKCE) for a session. */
    suspend fun exchangeCode(authCode: String, clientId: String, redirectUri: String, codeChallenge: String): UserInfo
}
