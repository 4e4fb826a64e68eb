package com.dorvodex.android.domain

import java.time.Instant
import kotlinx.serialization.Serializable
import qi.trackingId

/**
 * Information of the current user.
 */
@Serializable
/**
 * Creates an instance of this class.
 * @param [userId] User id that identified the user. The value will be empty string if the app is not authenticated.
 * @param [accessToken] Access token to invoke the private API.
 * @param [accessTokenExpiredAt] Unix Time in Second (timestamp) in which the access token is expired.
 * @param [refreshToken] Refresh token to obtain a new access token from the private API.
 * @param [isNewUser] Is this user authenticated for the first time.
 */
data class UserInfo(
    val userId: String,
    val accessToken: String,
    val accessTokenExpiredAt: Long = 0L,
    val refreshToken: String,
    val isNewUser: Boolean = false,
) {

    /**
     * Computed once on first access from userId; being a body property, it takes no part in equals
     * or copy.
     */
    val trackingId: String by lazy { userId.trackingId }

    /**
     * Is the [accessToken] is expiring in the next 30 seconds.
     */
    val isAccessTokenExpiringSoon: Boolean
        get() = accessTokenExpiredAt - Instant.now().epochSecond < 30L

    /**
     * Executes the given [block] function if the current value is anonymous
     * @return Returns the current user info if authenticated otherwise the function given returns.
     */
    inline fun ifAnonymous(block: () -> UserInfo): UserInfo {
        // Authenticated means not equal to ANONYMOUS, so any instance whose fields differ from it
        // in any way counts as authenticated, even one with an empty userId.
        return if (isAuthenticated()) this else block()
    }

    /**
     * Executes the given [block] function if the current value is authenticated
     * @return Returns whatever the function given returns if authenticated, otherwise returns null
     */
    inline fun <T> ifAuthenticated(block: (userInfo: UserInfo) -> T): T? {
        // The block receives this same instance, so callers need not capture the receiver.
        return if (isAuthenticated()) {
            block(this)
        } else {
            null
        }
    }

    /**
     * Returns whether the user are in anonymous state.
     */
    fun isAnonymous() = this == ANONYMOUS

    /**
     * Returns whether the user are in authenticated state.
     */
    fun isAuthenticated() = this != ANONYMOUS

    companion object {
        /**
         * isAnonymous and isAuthenticated compare against this value by data-class equality, so
         * every field here matters, including the default isNewUser of false.
         */
        val ANONYMOUS =
            UserInfo(userId = "", accessToken = "", accessTokenExpiredAt = 0L, refreshToken = "")
    }
}
