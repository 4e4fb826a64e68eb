package app.init

import android.app.Application
import app.core.SettingsStore
import app.jobs.UserRepository
import logging.Logger
import app.network.ConfigRepository
import app.tracing.config.TraceConfiguration
import app.tracing.config.TraceFeatureRegistrar
import app.tracing.config.TracerConfig
import io.opentracing.util.GlobalTracer
import monitoring.MonitoringSdk
import monitoring.core.SdkConfiguration
import monitoring.privacy.TrackingConsent
import monitoring.rum.Rum
import monitoring.rum.RumConfiguration
import norlavo.NorlaVo
import norlavo.NorlaVoConfiguration
import norlavo.material.MaterialExtensionSupport

class AppInitializer(
    private val application: Application,
    private val userRepository: UserRepository,
    private val appPreferences: SettingsStore,
    private val configRepository: ConfigRepository,
) {

    /**
     * Order matters: the SDK is initialized before the user info is set and before RUM, session
     * replay and tracing are enabled.
     */
    private fun initializeSdks() {
        SdkConfiguration.Builder(
            "<DATADOG_CLIENT_TOKEN>",
            "production",
            "jse"
        ).build().also {
            // Both sampling rates are read before any feature is enabled and are logged together
            // so the applied values can be checked.
            val samplingRate = configRepository.datadogRumSampleRate
            val sessionSamplingRate = configRepository.datadogRumNorlaVoSampleRate
            Logger.log("Datadog sampling rate rum: $samplingRate, session: $sessionSamplingRate")
            MonitoringSdk.initialize(application, it, TrackingConsent.GRANTED)
            MonitoringSdk.setUserInfo(userRepository.getUserId())
            RumConfiguration.Builder("<RUM_APPLICATION_ID>")
                .trackUserInteractions()
                .trackBackgroundEvents(true)
                .setSessionSampleRate(samplingRate)
                .build()
                .run { Rum.enable(this) }
            // Session replay gets its own sampling rate, separate from the RUM session sample
            // rate.
            NorlaVoConfiguration.Builder(sessionSamplingRate).addExtensionSupport(MaterialExtensionSupport()).build()
                .run(NorlaVo::enable)
            TraceFeatureRegistrar.enableTracing(
                TraceConfiguration.Builder()
                    .networkInfoEnabled(true)
                    .build()
            )
            // The tracer is tagged with the device id and bundled with RUM so spans can be
            // correlated with RUM sessions.
            GlobalTracer.b(
                TracerConfig.Builder()
                    .addTag("appDeviceId", appPreferences.deviceId)
                    .setBundleWithRumEnabled(true)
                    .build()
            )
        }
    }

    /**
     * Guarded so a repeated call does not initialize the monitoring SDK a second time.
     */
    fun init() {
        if (!MonitoringSdk.isInitialized()) {
            initializeSdks()
        }
    }
}
