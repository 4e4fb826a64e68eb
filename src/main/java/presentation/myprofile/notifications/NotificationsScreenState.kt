/*
 * An immutable snapshot the screen renders: ordered switch rows, whether to show the
 * enable-notifications dialog, and callbacks that send user actions back.
 */
package presentation.myprofile.notifications

import androidx.annotation.StringRes

data class NotificationsScreenState(
    val settings: List<NotificationSetting>,
    val showPromptToEnablePushNotifications: Boolean,
    val onPromptDismissed: () -> Unit,
) {
    data class  NotificationSetting(
        @StringRes val labelResId: Int,
        @StringRes val descriptionResId: Int,
        val isChecked: Boolean,
        val onCheckedChange: (Boolean) -> Unit,
    )
}
