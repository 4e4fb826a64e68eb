/*
 * Fetches and activates remote config, giving up after 15 seconds and returning whether it
 * succeeded.
 */
package remoteconfig

import app.core.RemoteConfigManager
import kotlinx.coroutines.withTimeout
import logging.Logger

class RemoteConfigRefresher(
    private val remoteConfigManager: RemoteConfigManager,
) {
    suspend fun refresh(): Boolean {
        var isSuccess = true
        try {
            // Give up on the fetch after 15 seconds
            withTimeout(15 * 1000L) {
                remoteConfigManager.fetchAndActivate()
            }
        } catch (ex: Exception) {
            // A timeout throws a cancellation exception, which is also an Exception, so it ends
            // here and the method returns false.
            isSuccess = false
            Logger.d(ex, "Failed to fetch remote config")
        }
        return isSuccess
    }
}
