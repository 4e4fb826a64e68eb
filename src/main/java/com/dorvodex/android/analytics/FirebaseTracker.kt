/*
 * Sends screen views, events and user identity to Firebase Analytics, and copies site and user
 * identity into Crashlytics. init() is meant to run first: it sets the site_id property at once,
 * then launches two coroutines on the application scope's main dispatcher. One awaits the
 * installation id and the other reads the user id, so those two values arrive later and in no
 * fixed order. The public tracking methods log each call through AnalyticsLogger under the
 * "Firebase" tag before handing a Bundle to FirebaseAnalytics.
 */
package com.dorvodex.android.analytics

import android.os.Bundle
import app.core.SettingsStore
import app.dispatch.DispatcherProvider
import app.jobs.UserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.ng.domain.Screen
import app.util2.toBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import logging.Logger
import util.siteId

class FirebaseTracker(
    private val appPreferences: SettingsStore,
    private val crashlytics: FirebaseCrashlytics,
    private val tracker: FirebaseAnalytics,
    private val logger: AnalyticsLogger,
    private val applicationScope: CoroutineScope,
    private val dispatchers: DispatcherProvider,
    private val firebaseInstallations: FirebaseInstallations,
    private val userRepository: UserRepository,
) {

    /**
     * Reads the user id inside the coroutine, not on the caller's thread, and then routes it
     * through updateUserId so analytics and Crashlytics both get it.
     */
    private fun initialiseUserId() {
        applicationScope.launch(dispatchers.main()) {
            updateUserId(userRepository.getUserId())
        }
    }

    private fun setInstallationIdUserProperty() {
        applicationScope.launch(dispatchers.main()) {
            try {
                val id = firebaseInstallations.id.await()
                // check throws IllegalStateException for ids longer than 36 characters; the catch
                // below logs it, so the user property is simply left unset.
                check(id.length <= 36) { "Installation ID is too long" }
                tracker.setUserProperty("f_installation_id", id)
            } catch (e: Exception) {
                // Both a failed await and a failed check end here and nothing is rethrown, so init
                // never fails because of the installation id.
                Logger.error(e, "Error retrieving installation id")
            }
        }
    }

    fun init() {
        setSiteIdUserProperty(userRepository.getSiteId())
        setInstallationIdUserProperty()
        initialiseUserId()
    }

    fun setSiteIdUserProperty(siteId: String) {
        tracker.setUserProperty("site_id", siteId)
        crashlytics.setCustomKey("site_id", siteId)
    }

    fun trackEvent(event: Event) {
        trackEvent(event.name, event.properties)
    }

    fun trackScreenView(screenClass: String?, screen: Screen) {
        // The map is mutable so the optional screen_class can be added below; session and device
        // ids are read fresh on each call.
        val properties =
            mutableMapOf(
                "screen_name" to screen.value,
                ANALYTICA_SESSION_ID_KEY to AnalyticsSession.current.id,
                DEVICE_ID_KEY to appPreferences.deviceId,
            )

        // screen_class is added only when non-null, so every value passed to putString is a real
        // String.
        screenClass?.let { properties += "screen_class" to screenClass }

        logger.trackView(TAG, screen.value, properties)

        // The fold copies each map entry into a single Bundle as a String value, so the logger and
        // Firebase get the same keys.
        tracker.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            properties
                .entries
                .fold(Bundle()) { bundle, (k, v) ->
                    bundle.apply {
                        putString(k, v)
                    }
                },
        )
    }

    fun updateUserId(userId: String?) {
        // Analytics gets the siteId() form of the id, or null to clear it, while Crashlytics gets
        // the raw id, or an empty string when there is none.
        tracker.setUserId(userId?.siteId())
        crashlytics.setUserId(userId ?: "")
    }

    private fun trackEvent(name: String, properties: Map<String, String>) {
        logger.trackEvent(TAG, name, properties)
        // The logger gets the raw map, while Firebase gets it converted to a Bundle.
        tracker.logEvent(name, properties.toBundle())
    }

    private companion object {
        const val TAG = "Firebase"

        const val ANALYTICA_SESSION_ID_KEY = "session_id"

        const val DEVICE_ID_KEY = "device_id"
    }
}
