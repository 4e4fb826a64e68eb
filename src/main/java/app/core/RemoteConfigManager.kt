/*
 * Wraps Firebase Remote Config. Construction starts asynchronous setup: it applies settings with a
 * 43200-second (12-hour) minimum fetch interval, then, only if that succeeds, registers this
 * object for real-time updates and loads the XML defaults. Pushed updates are activated at once.
 * Callers either suspend on fetchAndActivate or take the instance from getRemoteConfig, which
 * starts a background fetch.
 */
package app.core

import logging.Logger
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.dorvodex.android.R
import kotlinx.coroutines.tasks.await

class RemoteConfigManager(
    private val remoteConfig: FirebaseRemoteConfig,
    private val firebaseInstallations: FirebaseInstallations
) : ConfigUpdateListener {

    init {
        configure()
    }

    private fun configure(): Task<Void> {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(43200)
            .build()

        return remoteConfig.setConfigSettingsAsync(configSettings)
            .addOnFailureListener { exception ->
                logSettingsFailure(exception)
            }
            .onSuccessTask {
                remoteConfig.addOnConfigUpdateListener(this)
                remoteConfig.setDefaultsAsync(R.xml.firebase_remote_config)
            }
            .addOnFailureListener { exception ->
                logDefaultsFailure(exception)
            }
    }

    private fun logSettingsFailure(exception: Exception) {
        Logger.d(exception, "Failed to set Firebase Remote Config settings")
    }

    private fun logDefaultsFailure(exception: Exception) {
        Logger.d(exception, "Failed to set Firebase Remote Config defaults async")
    }

    private fun logActivateFailure(exception: Exception) {
        Logger.d(exception, "Failed to activate Firebase Remote Config after update")
    }

    private fun fetchAndActivateAsync() {
        remoteConfig.fetchAndActivate()
            .addOnFailureListener { exception ->
                logFetchFailure(exception)
            }
    }

    private fun logFetchFailure(exception: Exception) {
        Logger.d(exception, "Failed to fetch and activate Firebase Remote Config")
    }

    // region ConfigUpdateListener
    override fun onError(error: FirebaseRemoteConfigException) {
        Logger.d(error, "Exception in Firebase Remote Config update listener")
    }

    override fun onUpdate(configUpdate: ConfigUpdate) {
        // Activation makes the fetched values visible to readers of remoteConfig.
        remoteConfig.activate()
            .addOnFailureListener { exception ->
                logActivateFailure(exception)
            }
    }
    // endregion

    suspend fun fetchAndActivate(forceFetch: Boolean = false) {
        // fetch() honours the 12-hour interval, while fetch(0) always goes to the network;
        // failures propagate from await to the caller.
        if (!forceFetch) remoteConfig.fetch().await()
        else remoteConfig.fetch(0).await()

        remoteConfig.activate().await()
    }

    fun getRemoteConfig(): FirebaseRemoteConfig {
        // Fire-and-forget: the returned instance may still hold the previous values when the
        // caller reads it.
        fetchAndActivateAsync()

        return remoteConfig
    }
}
