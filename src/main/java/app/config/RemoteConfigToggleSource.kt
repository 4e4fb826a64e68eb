/*
 * Reads boolean toggle values from Firebase Remote Config and streams updates for a single flag.
 * observeValue registers an update listener; when an update names the flag's key, it activates the
 * fetched config and then emits readValue's result, so both paths share one lookup. readValue
 * returns null when the value's source is 0 or when the lookup throws, and records each non-null
 * value as a Crashlytics custom key.
 */
package app.config

import app.network.FeatureFlag
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Feature Toggle source that returns values from Firebase Remote Config.
 */
class RemoteConfigToggleSource(
    private val remoteConfig: FirebaseRemoteConfig,
) : FeatureValueSource {

    /**
     * Nothing is sent when collection starts, and updates for other keys are ignored; listener
     * errors are only logged and do not close the flow.
     */
    override fun observeValue(feature: FeatureFlag): Flow<Boolean?> = callbackFlow {
        val reg = remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onError(error: FirebaseRemoteConfigException) {
                Logger.d(error, "Error listening for changes to remote config value for feature toggle ${feature.key}")
            }

            override fun onUpdate(configUpdate: ConfigUpdate) {
                if (configUpdate.updatedKeys.contains(feature.key)) {
                    Logger.d("Key ${feature.key} was updated")
                    launch {
                        remoteConfig.activate().await()
                        trySend(readValue(feature))
                    }
                }
            }
        })

        // The listener stays registered until the collector cancels, and then it is removed.
        awaitClose {
            Logger.d("Listener removed for ${feature.key}")
            reg.remove()
        }
    }

    override suspend fun readValue(feature: FeatureFlag): Boolean? =
        runCatching {
            val value = remoteConfig.getValue(feature.key)
            // Example: a key whose source is 0 yields null rather than asBoolean's result, and
            // nothing is recorded to Crashlytics.
            value.asBoolean().takeIf { value.source != 0 }
                ?.also { value ->
                    // record the value under the toggle's key
                    FirebaseCrashlytics.getInstance().setCustomKey(feature.key, value)
                }
        }
            .onFailure {
                Logger.d(it, "Error fetching remote config value for feature toggle ${feature.key}")
            }
            .getOrNull()

}
