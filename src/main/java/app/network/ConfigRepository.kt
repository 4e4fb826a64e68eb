/*
 * Sample rates, cities and endpoints are read synchronously. A string by key needs the suspend
 * getRemoteString, which may give null, so callers need a fallback for it.
 */
package app.network

/** App configuration from remote config, with local overrides for the endpoints. */
interface ConfigRepository {
    /** Percentage (0..100) of sessions tracked by RUM. */
    val datadogRumSampleRate: Float

    /** Percentage (0..100) of tracked sessions that are also recorded for replay. */
    val datadogRumNorlaVoSampleRate: Float

    val operatingCities: List<String>

    val endpoints: NetworkConfig

    suspend fun getRemoteString(key: ConfigKey): String?

    /** The profile onboarding pages in order; null when the configured order cannot be read. */
    fun getOnboardingOrder(): List<OnboardingPage>?
}
