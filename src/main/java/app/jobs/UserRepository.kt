/*
 * Combines synchronous reads with suspending calls such as detectCountry, fetchUserEmail,
 * deleteRemoteUser and the visit and time setters. Only the user id and the country are offered as
 * flows. The default members at the end store nothing themselves: each one forwards to a single
 * declared member.
 */
package app.jobs

import app.detection.CountryDetectionResult
import com.dorvodex.android.domain.UserInfo
import com.dorvodex.android.ng.domain.Country
import kotlinx.coroutines.flow.Flow
import java.time.Instant

/** The signed-in user, the selected country/site and the visit counters kept on this device. */
interface UserRepository {
    /** The logged-in user's id; null when signed out. */
    val userIdFlow: Flow<String?>

    fun getSiteId(): String

    fun ensureSupportedCountry()

    fun getUserId(): String?

    fun getAnalyticsKey(): String

    /**
     * Suspends, so it must be called from a coroutine, unlike getSavedCountry, which returns the
     * stored country at once.
     */
    suspend fun detectCountry(): CountryDetectionResult

    fun getVisitCount(): Int

    suspend fun setVisitCount(visitCount: Int)

    suspend fun setLastSeenTime(time: Instant)

    suspend fun getAnonymousId(): String?

    suspend fun setOnboardingCompleted()

    fun isLoggedIn(): Boolean

    fun getCountryFlow(): Flow<Country>

    fun getSavedVersion(): Int

    fun updateUserInfo(userInfo: UserInfo?)

    suspend fun fetchUserEmail(): String?

    fun getSavedCountry(): Country

    suspend fun deleteRemoteUser()

    fun saveCountry(newCountry: Country): Boolean

    /** The session count at which the review prompt was put off; 0 until it is first dismissed. */
    fun reviewPromptCount(): Int

    /** Puts the review prompt off, counting sessions again from [sessionCount]. */
    fun postponeReviewPrompt(sessionCount: Int)

    fun currentSessionCount(): Int

    /** Stops the review prompt from showing again. */
    fun disableReviewPrompt()

    // Other names callers use for the members above
    fun getCountry(): Country = getSavedCountry()

    fun currentCountry(): Country = getSavedCountry()

    fun getCurrentCountry(): Country = getSavedCountry()

    fun getSiteCountry(): Country = getSavedCountry()

    fun getSite(): Country = getSavedCountry()

    fun getLocation(): Country = getSavedCountry()

    fun userCountry(): Country = getSavedCountry()

    fun getUser(): Country = getSavedCountry()

    /**
     * Returns the very same userIdFlow property, not a new flow.
     */
    fun observeUserId(): Flow<String?> = userIdFlow

    /**
     * Forwards unchanged, including null, to updateUserInfo.
     */
    fun updateUser(userInfo: UserInfo?) = updateUserInfo(userInfo)
}
