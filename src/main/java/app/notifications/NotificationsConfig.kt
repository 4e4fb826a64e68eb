/*
 * Bundles site, device, user and push token identifiers with per-type notification switches and
 * permission state.
 */
package app.notifications

data class NotificationsConfig(
    val siteId: String,
    val deviceId: String,
    val userId: String,
    val pushToken: String,
    val savedSearchesEnabled: Boolean,
    val freshJobEnabled: Boolean,
    val matchedJobEnabled: Boolean,
    val isPNPermissionGranted: Boolean,
)
