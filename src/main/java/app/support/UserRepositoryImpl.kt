/*
 * Keeps user, country and app-usage state on top of a settings store and a user web service. The
 * saved country and user id are copied into state flows at construction, and saveCountry and
 * updateUserInfo are the only methods here that push new values into them. Country detection,
 * email lookup and remote deletion call the user service, and the last two first need a logged-in
 * user id. Review-prompt and visit counters are plain reads and writes of store fields.
 */
package app.support

import app.core.SettingsStore
import app.detection.CountryDetectionResult
import app.dispatch.DispatcherProvider
import app.jobs.CountryRepository
import app.jobs.UserRepository
import app.user.UserService
import com.dorvodex.android.analytics.AnalyticsSession
import com.dorvodex.android.domain.UserInfo
import com.dorvodex.android.features.common.data.network.executeApiCall
import com.dorvodex.android.features.common.data.network.executeNoContentApiCall
import com.dorvodex.android.network.models.CountryIpResponse
import com.dorvodex.android.ng.domain.Country
import com.dorvodex.android.ng.utils.`Exceptions$UserNotAuthenticatedException` as UserNotAuthenticatedException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.time.Instant

class UserRepositoryImpl(
    private val userService: UserService,
    private val dispatcher: DispatcherProvider,
    private val appPreferences: SettingsStore,
    private val countryRepository: CountryRepository,
) : UserRepository {
    /**
     * Seeded once from the stored country, and afterwards written only by saveCountry below.
     */
    private val countryState = MutableStateFlow(getSavedCountry())
    private val countryFlow: Flow<Country> = countryState

    private val userIdState = MutableStateFlow(getUserId())
    override val userIdFlow: Flow<String?> = userIdState

    override fun getSiteId(): String = appPreferences.siteId

    /**
     * Falls back to the default country through saveCountry, so the site id and the country flow
     * change together.
     */
    override fun ensureSupportedCountry() {
        if (!countryRepository.isAvailable(getSavedCountry())) {
            saveCountry(countryRepository.defaultCountry)
        }
    }

    override fun getUserId(): String? {
        // An anonymous user counts as having no id, which also makes isLoggedIn return false.
        val userInfo = appPreferences.user.takeIf { it != UserInfo.ANONYMOUS }
        return userInfo?.userId
    }

    override fun getAnalyticsKey(): String = appPreferences.deviceId + ":" + AnalyticsSession.current.id

    override suspend fun detectCountry(): CountryDetectionResult {
        val response = executeApiCall(dispatcher.main()) { userService.getCountryByIp() }

        val country = response.data.attributes?.country?.let { countryCode ->
            countryRepository.findCountryByCode(countryCode)
        }

        val isGdprConsentRequired = response.data.attributes?.isGdprConsentRequired == true
        appPreferences.isGdprRequired = isGdprConsentRequired

        // A detected country on the site already in use yields CountryNotFound, so only a change
        // of site is reported. The GDPR flag is stored in every case, and it is false when
        // attributes are missing.
        return if (country != null && countryRepository.getSiteId(country) != getSiteId()) {
            CountryDetectionResult.CountryFound(country, isGdprConsentRequired)
        } else {
            CountryDetectionResult.CountryNotFound
        }
    }

    override fun getVisitCount(): Int = appPreferences.sessionCount

    override fun reviewPromptCount(): Int = appPreferences.feedbackDismissedAt

    override fun postponeReviewPrompt(sessionCount: Int) {
        appPreferences.feedbackDismissedAt = sessionCount
    }

    override fun currentSessionCount(): Int = appPreferences.sessionCount

    override fun disableReviewPrompt() {
        appPreferences.hasFeedbackDialogEngaged = true
    }

    override suspend fun setVisitCount(visitCount: Int) {
        appPreferences.sessionCount = visitCount
    }

    override suspend fun setLastSeenTime(time: Instant) {
        appPreferences.lastTimeUserShownNpsSurvey = time
    }

    override suspend fun getAnonymousId(): String? =
        appPreferences.deviceId

    override suspend fun setOnboardingCompleted() {
        appPreferences.hasOnBoardingShown = true
    }

    override fun isLoggedIn(): Boolean = getUserId() != null

    override fun getCountryFlow(): Flow<Country> = countryFlow

    override fun getSavedVersion(): Int = appPreferences.savedVersion

    /**
     * A null user clears the cached user instead of writing one, and userIdFlow then emits null.
     */
    override fun updateUserInfo(userInfo: UserInfo?) {
        if (userInfo != null) {
            appPreferences.user = userInfo
        } else {
            appPreferences.userProperty.clearCache()
        }
        userIdState.value = userInfo?.userId
    }

    override suspend fun fetchUserEmail(): String? {
        val userId = getUserId() ?: return null
        return try {
            userService.fetchUserDetails(userId, getSiteId()).data.attributes.email
        } catch (_: Exception) {
            // Any failure is reported as a missing email
            null
        }
    }

    override fun getSavedCountry(): Country = appPreferences.country

    override suspend fun deleteRemoteUser() {
        // Throws before any network call when no user is logged in.
        val userId = getUserId() ?: throw UserNotAuthenticatedException()
        executeNoContentApiCall(dispatcher.main()) {
            userService.deleteUser(userId, getSiteId())
        }
    }

    override fun saveCountry(newCountry: Country): Boolean {
        // The flow changes only when the store reports that the site id was saved, so observers
        // never see a country whose site was not stored.
        val saved = appPreferences.updateSiteId(countryRepository.getSiteId(newCountry))
        if (saved) countryState.value = newCountry
        return saved
    }
}
