/*
 * Builds the configuration repository from remote config, the JSON parser and the override store,
 * then exposes that repository's endpoints as the network configuration that network providers
 * depend on.
 */
package app.di2

import app.config.RemoteConfigSource
import app.network.ConfigRepository
import app.network.NetworkConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.serialization.json.Json
import app.config.ConfigOverrides

class ConfigModule2 {
    /**
     * The overrides store lets the DataStore base-URL overrides replace the remote values.
     */
    fun provideRemoteConfigRepository(
        json: Json,
        remoteConfig: FirebaseRemoteConfig,
        configOverridesStore: ConfigOverrides,
    ): ConfigRepository =
        RemoteConfigSource(remoteConfig = remoteConfig, json = json, configOverridesStore)

    /**
     * The returned NetworkConfig is whatever the repository's endpoints property yields when this
     * provider runs.
     */
    fun provideNetworkConfig(configRepository: ConfigRepository): NetworkConfig =
        configRepository.endpoints
}
