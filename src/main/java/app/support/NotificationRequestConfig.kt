/*
 * Reads notification request intervals from remote config as a comma-separated list of integers,
 * and checks permissions against the application context.
 */
package app.support

import android.content.Context
import androidx.core.content.ContextCompat
import app.jobs.NotificationRequestSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import logging.Logger

class NotificationRequestConfig(
    private val appContext: Context,
    private val remoteConfig: FirebaseRemoteConfig
) : NotificationRequestSource {

    companion object {}

    override fun getNotificationRequestIntervals(): List<Int> {
        // A value of "3, 7" trims to [3, 7]. If any entry is not an integer, the whole parse fails
        // and the fixed defaults below are returned.
        return try {
            remoteConfig
                .getString("notification_request_interval")
                .split(",")
                .map { it.trim().toInt() }
        } catch (e: Exception) {
            Logger.d(e, "Failed to parse notification request interval")
            listOf(2,5,9,12)
        }
    }

    override fun checkPermission(permission: String): Int {
        return ContextCompat.checkSelfPermission(appContext, permission)
    }
}
