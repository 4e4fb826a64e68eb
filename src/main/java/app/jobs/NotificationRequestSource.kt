package app.jobs

/** When to ask for the notification permission, and whether it is already granted. */
interface NotificationRequestSource {
    /** The impression counts at which the permission prompt is shown. */
    fun getNotificationRequestIntervals(): List<Int>

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission. */
    fun checkPermission(permission: String): Int
}
