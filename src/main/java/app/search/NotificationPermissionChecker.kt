package app.search

import android.content.pm.PackageManager
import android.os.Build
import app.jobs.NotificationRequestSource
import app.jobs.SearchMetricsSource
import com.dorvodex.android.ng.domain.Screen

class NotificationPermissionChecker(
    private val userMetricsRepository: SearchMetricsSource,
    private val permissionRepo: NotificationRequestSource,
) {
    // True only on API 33+ while the permission is still not granted and the screen's
    // current count is one of the repository's prompt points.
    suspend fun canPostNotifications(
        sdkInt: Int = Build.VERSION.SDK_INT,
        screen: Screen,
    ): Boolean {
        // Screens other than OPMMatches and SearchResults return false before any permission or
        // threshold lookup.
        val impressionsThreshold = when (screen) {
            Screen.OPMMatches -> userMetricsRepository.getMatchesCountFlow()
            Screen.SearchResults -> userMetricsRepository.getSearchCountFlow()
            else -> return false
        }
        // The API check comes first, so the permission and thresholds are never queried below 33.
        // contains() means the prompt fires only at an exact count, not past it.
        return sdkInt >= 33 &&
                permissionRepo.checkPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED &&
                permissionRepo.getNotificationRequestIntervals().contains(impressionsThreshold)
    }
}
