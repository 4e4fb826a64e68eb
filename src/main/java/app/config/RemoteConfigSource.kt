/*
 * Supplies app configuration from Firebase Remote Config. When overrides are given,
 * ConfigOverrides takes precedence for endpoint URLs and the onboarding order. Every property is
 * recomputed on each access. Endpoint URLs fall back to fixed defaults, not remote values. Parse
 * failures are logged and become an empty list or null.
 */
package app.config

import app.network.ConfigKey
import app.network.ConfigRepository
import app.network.NetworkConfig
import app.network.OnboardingPage
import logging.Logger
import app.util.formattedEnumName
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

class RemoteConfigSource(
    private val remoteConfig: FirebaseRemoteConfig,
    private val json: Json,
    private val overrides: ConfigOverrides?,
) : ConfigRepository {
    /**
     * Clamps to 0..100 before converting, so 150 becomes 100f and -5 becomes 0f.
     */
    override val datadogRumSampleRate: Float
        get() = remoteConfig.getLong("datadog_rum_sample_rate").coerceIn(0L, 100L).toFloat()

    override val datadogRumNorlaVoSampleRate: Float
        get() = remoteConfig.getLong("datadog_rum_session_replay_sample_rate").coerceIn(0L, 100L).toFloat()

    /**
     * Logs any Throwable from the lookup and maps it to null, so callers see a missing value.
     */
    override suspend fun getRemoteString(key: ConfigKey): String? {
        return try {
            remoteConfig.getString(key.key)
        } catch (e: Throwable) {
            Logger.error(e, "FIREBASE:RETRIEVAL Error fetching remote config value for key ${key.key}")
            null
        }
    }

    override val operatingCities: List<String>
        get() {
            val value = remoteConfig.getString("jse_operating_cities")
            // Expects a JSON array of strings; blank or malformed input yields an empty list.
            return if (!value.isNullOrBlank()) {
                try {
                    json.decodeFromString(ListSerializer(String.serializer()), value)
                } catch (e: Throwable) {
                    Logger.error(e, "Error deserializing jse_operating_cities")
                    emptyList()
                }
            } else {
                emptyList()
            }
        }

    override val endpoints: NetworkConfig
        get() {
            // Each URL costs one blocking DataStore read, five per access. A missing override or a
            // null overrides instance uses the built-in default.
            return NetworkConfig(
                apiBaseUrl = overrides?.readOverride(ConfigOverrides.apiBaseUrlKey) ?: "https://au.jobs.example/api/v3/",
                supraBaseUrl = overrides?.readOverride(ConfigOverrides.supraBaseUrlKey) ?: "https://supra.jobs.example",
                rolesBaseUrl = overrides?.readOverride(ConfigOverrides.rolesBucketUrlKey) ?: "https://industries-and-roles.jobs.example/",
                bffBaseUrl = overrides?.readOverride(ConfigOverrides.bffBaseUrlKey) ?: "https://apps.jobs.example",
                awsBaseUrl = overrides?.readOverride(ConfigOverrides.awsBaseUrlKey) ?: "https://places.geo.ap-southeast-2.amazonaws.com/"
            )
        }

    override fun getOnboardingOrder(): List<OnboardingPage>? {
        return try {
            (overrides?.readOverride(ConfigOverrides.profileOnboardingOrderKey)
                ?: remoteConfig.getString("profile_onboarding_order"))
                .let {
                    json.parseToJsonElement(it).jsonArray.map {
                        OnboardingPage.valueOf(it.jsonPrimitive.content.formattedEnumName())
                    }
                }
        } catch (e: IllegalArgumentException) {
            Logger.error(e, "Error converting to OnboardingPage")
            null
        }
    }
}
