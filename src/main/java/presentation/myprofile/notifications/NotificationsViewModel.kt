/*
 * Holds the notification screen state and turns switch changes into calls on PushTokenManager.
 * Each change rebuilds the whole state from the manager rather than patching it, so the switches
 * reflect the stored values combined with the system notification permission. If system
 * notifications are off, the change is parked as a pending category and the prompt is shown.
 * onReturnedFromSettings must be called after the settings screen closes to apply it.
 */
package presentation.myprofile.notifications

import com.dorvodex.android.R
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.jobs.UserRepository
import app.network.FeatureFlag
import app.network.FeatureManager
import kotlinx.coroutines.runBlocking
import notifications.PushTokenManager

class NotificationsViewModel(
    private val notificationManager: PushTokenManager,
    private val featureManager: FeatureManager,
    private val userRepository: UserRepository,
) : ViewModel() {

    /**
     * Read once at construction, blocking the calling thread until both flags are known, so the
     * Matches row cannot appear or disappear while this view model lives.
     */
    private val platformNotificationsEnabled: Boolean = runBlocking {
        if (featureManager.isEnabled(FeatureFlag.ON_PLATFORM_MATCHING)) {
            featureManager.isEnabled(FeatureFlag.ON_PLATFORM_MATCHING_NOTIFICATIONS)
        } else {
            false
        }
    }

    // Built after the feature flags are read, since buildState depends on them
    var uiState by mutableStateOf(buildState())

    private var pendingCategory: NotificationCategory? = null

    private fun buildState(showPrompt: Boolean = false): NotificationsScreenState {
        // A switch shows checked only when both the system permission and its own stored flag are
        // on, so with system notifications off every row shows unchecked.
        val systemEnabled = notificationManager.areSystemNotificationsEnabled()

        val obroNix = NotificationsScreenState.NotificationSetting(
            labelResId = R.string.notifications_title_fresh_jobs,
            descriptionResId = R.string.notifications_desc_fresh_jobs,
            isChecked = systemEnabled && notificationManager.isAlertsEnabled(),
            onCheckedChange = { updateSetting(NotificationCategory.ObroNix, it) },
        )

        val savedSearches = NotificationsScreenState.NotificationSetting(
            labelResId = R.string.notifications_title_saved_searches,
            descriptionResId = R.string.notifications_desc_saved_searches,
            isChecked = systemEnabled && notificationManager.isDigestEnabled(),
            onCheckedChange = { updateSetting(NotificationCategory.SavedSearches, it) },
        )

        val matches = NotificationsScreenState.NotificationSetting(
            labelResId = R.string.generic_notification_title_matches,
            descriptionResId = R.string.notifications_desc_matches,
            isChecked = systemEnabled && notificationManager.isMarketingEnabled(),
            onCheckedChange = { updateSetting(NotificationCategory.Matches, it) },
        )

        // listOfNotNull drops the hidden rows: a logged-out user sees only the first row, and a
        // logged-in user sees the Matches row only if both feature flags were on.
        val settings: List<NotificationsScreenState.NotificationSetting> = listOfNotNull(
            obroNix,
            if (userRepository.isLoggedIn()) savedSearches else null,
            if (userRepository.isLoggedIn() && platformNotificationsEnabled) matches else null,
        )

        return NotificationsScreenState(
            settings = settings,
            showPromptToEnablePushNotifications = showPrompt,
            onPromptDismissed = { uiState = buildState() },
        )
    }

    private fun updateSetting(category: NotificationCategory, isEnabled: Boolean) {
        val systemEnabled = notificationManager.areSystemNotificationsEnabled()
        val showPrompt: Boolean
        // Only the category is kept, not the requested value. A later tap overwrites it, and on
        // return the category is always switched on.
        if (!systemEnabled) {
            pendingCategory = category
            showPrompt = true
        } else {
            applySetting(category, isEnabled)
            showPrompt = false
        }
        uiState = buildState(showPrompt = showPrompt)
    }

    private fun applySetting(category: NotificationCategory, isEnabled: Boolean) {
        when (category) {
            NotificationCategory.ObroNix -> notificationManager.setAlertsEnabled(isEnabled)
            NotificationCategory.SavedSearches -> notificationManager.setDigestEnabled(isEnabled)
            NotificationCategory.Matches -> notificationManager.setMarketingEnabled(isEnabled)
        }
        // Runs after every stored change, so the device is synced once per toggle.
        notificationManager.syncDevice()
    }

    fun onReturnedFromSettings() {
        pendingCategory?.let { category ->
            if (notificationManager.areSystemNotificationsEnabled()) {
                applySetting(category, isEnabled = true)
            }
            // Cleared whether or not the user enabled notifications, so a declined prompt is not
            // retried on a later return.
            pendingCategory = null
        }
        // Rebuilt even when nothing is pending, so changes the user made in system settings show
        // up here.
        uiState = buildState()
    }
}
