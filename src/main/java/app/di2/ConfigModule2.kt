package app.di2

import app.config.RemoteConfigSource
import app.network.ConfigRepository
import app.network.NetworkConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.serialization.json.Json
import app.config.ConfigOverrides

class ConfigModule2 {
    /**
     * Json and the overrides store are taken but not passed on; the third argument is always null.
     */
    fun provideRemoteConfigRepository(
        json: Json,
        remoteConfig: FirebaseRemoteConfig,
        configOverridesStore: ConfigOverrides,
    ): ConfigRepository =
        RemoteConfigSource(remoteConfig = remoteConfig, json = json, null)

    /**
     * Network settings come from the config repository, so URLs follow remote configuration.
     */
    fun provideNetworkConfig(configRepository: ConfigRepository): NetworkConfig =
        configRepository.endpoints
}
