package app.jobs

import app.core.RemoteConfigManager
import app.reminders.ReminderRepository
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.HubbleTracker
import logging.Logger
import com.dorvodex.android.ng.domain.Country
import kotlinx.coroutines.withTimeout
import notifications.PushTokenManager
import search.cache.RecentSearchesCache

/**
 * Switches the user's country: updates the Firebase site id, refreshes the app config and, once that
 * succeeds, stores the new country and resets the data that depends on it.
 */
class SiteIdUpdater(
    private val userRepository: UserRepository,
    private val recentSearchStore: RecentSearchesCache,
    private val reminderRepository: ReminderRepository,
    private val notificationManager: PushTokenManager,
    private val remoteConfigManager: RemoteConfigManager,
    private val firebaseTracker: FirebaseTracker,
    private val hubbleTracker: HubbleTracker,
    private val countryRepository: CountryRepository
) {
    /**
     * Update the site Id by clearing and resetting all stored data unique to the user's country.
     */
    suspend fun updateSiteId(country: Country): SiteIdUpdateResult {
        val current = userRepository.getCountry()
        // Equality alone decides the skip, so choosing the current country again fetches no config
        // and clears nothing.
        if (current == country) {
            return SiteIdUpdateResult.Skipped
        }

        // set the site id for the new country before the remote config fetch; it is rolled back on failure
        try {
            firebaseTracker.setSiteIdUserProperty(countryRepository.getSiteId(country))

            // If the config fetch runs past 3000 ms, withTimeout throws and the catch block below
            // rolls the site id back to the previous country.
            withTimeout(timeMillis = 3000) {
                remoteConfigManager.fetchAndActivate(true)
            }
        } catch (e: Exception) {
            // revert the site id to the previous country
            Logger.instance.error(e)
            // The site id is restored before returning, so Firebase never keeps a country that the
            // user repository did not store.
            firebaseTracker.setSiteIdUserProperty(countryRepository.getSiteId(current))

            return SiteIdUpdateResult.Failure
        }
        // Local state is changed only after the config fetch succeeds, so a failure leaves the
        // stored country and cached data untouched.
        userRepository.saveCountry(country)
        recentSearchStore.expireData()
        reminderRepository.reset()
        notificationManager.syncDevice()
        hubbleTracker.updateSiteId(siteId = countryRepository.getSiteId(country))
        return SiteIdUpdateResult.Success
    }
}
