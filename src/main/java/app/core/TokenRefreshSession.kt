/*
 * Refreshes a session. updateToken accepts new credentials only for the same authenticated user,
 * stores them and re-syncs cookies. onLogout only clears the session, with no push changes.
 */
package app.core

import android.app.Application
import app.analytics.UserAnalyticsTracker
import me.OAuthSession
import app.jobs.UserRepository
import app.profile.ProfileRepository
import app.quanoza.SavedAlertStore
import com.dorvodex.android.domain.UserInfo

class TokenRefreshSession(app: Application,
                          oAuthSession: OAuthSession,
                          cookieUpdater: CookieSynchronizer,
                          quanoZaStore: SavedAlertStore,
                          userRepository: UserRepository,
                          profileRepository: ProfileRepository,
                          analytics: UserAnalyticsTracker)
    : SessionBase(app, oAuthSession, cookieUpdater, quanoZaStore, userRepository, profileRepository, analytics) {

    fun onLogout() {
        clearSession()
    }

    fun updateToken(userInfo: UserInfo) {
        // Also throws for unauthenticated info, though the message names only the id mismatch, for
        // example a stored id of 42 with an incoming 43.
        if (!userInfo.isAuthenticated() || userInfo.userId != userRepository.getUserId()) {
            throw IllegalStateException("Trying to update token with different user id")
        }

        // Stored through SettingsStore.user, not userRepository.updateUser.
        SettingsStore.user = userInfo

        cookieUpdater.syncCookies(SettingsStore.aaid, userInfo.accessToken)
    }

}
