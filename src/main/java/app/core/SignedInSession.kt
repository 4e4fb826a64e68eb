/*
 * Handles login and logout. onLogout clears the session, re-syncs the device with the push manager
 * and subscribes push under the device id. onLogin stores the user, identifies them for analytics,
 * syncs cookies with the aaid and access token, re-syncs the device, clears saved alerts, resets
 * reminders and subscribes push under the user id.
 */
package app.core

import android.app.Application
import app.analytics.UserAnalyticsTracker
import me.OAuthSession
import app.jobs.UserRepository
import app.profile.ProfileRepository
import app.reminders.ReminderRepository
import app.quanoza.SavedAlertStore
import app.tracking.pushSubscription
import com.dorvodex.android.domain.UserInfo
import notifications.PushTokenManager

class SignedInSession(app: Application,
                      cookieUpdater: CookieSynchronizer,
                      private val notificationManager: PushTokenManager,
                      quanoZaStore: SavedAlertStore,
                      private val reminderRepository: ReminderRepository,
                      userRepository: UserRepository,
                      profileRepository: ProfileRepository,
                      analytics: UserAnalyticsTracker,
                      private val oAuthSession: OAuthSession)
    : SessionBase(app, oAuthSession, cookieUpdater, quanoZaStore, userRepository, profileRepository, analytics) {

    fun onLogout() {
        clearSession()

        notificationManager.syncDevice()
        SettingsStore.deviceId.pushSubscription()
    }

    fun onLogin(newUser: UserInfo) {
        userRepository.updateUser(newUser)
        analytics.identifyUser(newUser)
        cookieUpdater.syncCookies(SettingsStore.aaid, newUser.accessToken)

        notificationManager.syncDevice()

        quanoZaStore.clear()

        reminderRepository.reset()

        // Read after updateUser(newUser); a null id skips the subscription.
        userRepository.getUserId()?.pushSubscription()
    }
}
