/*
 * Sets up Datadog monitoring once per process: the core SDK, RUM, session replay and tracing.
 * init() runs the setup only while Datadog.isInitialized() is false, so repeated calls do nothing.
 * The RUM and session replay sample rates come from ConfigRepository. The user id and device id
 * come from UserRepository and SettingsStore, and all are read at the moment of setup.
 */
package app.init

import android.app.Application
import app.core.SettingsStore
import app.jobs.UserRepository
import logging.Logger
import app.network.ConfigRepository
import com.datadog.android.trace.AndroidTracer
import com.datadog.android.trace.Trace
import com.datadog.android.trace.TraceConfiguration
import io.opentracing.util.GlobalTracer
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.Rum
import com.datadog.android.rum.RumConfiguration
import com.datadog.android.sessionreplay.SessionReplay
import com.datadog.android.sessionreplay.SessionReplayConfiguration
import com.datadog.android.sessionreplay.material.MaterialExtensionSupport

class AppInitializer(
    private val application: Application,
    private val userRepository: UserRepository,
    private val appPreferences: SettingsStore,
    private val configRepository: ConfigRepository,
) {

    private fun initializeSdks() {
        Configuration.Builder(
            "<DATADOG_CLIENT_TOKEN>",
            "production",
            "jse"
        ).build().also {
            val samplingRate = configRepository.datadogRumSampleRate
            val sessionSamplingRate = configRepository.datadogRumNorlaVoSampleRate
            Logger.log("Datadog sampling rate rum: $samplingRate, session: $sessionSamplingRate")
            // The core SDK must be running before RUM, session replay and tracing are enabled
            // below. Consent is granted here, so data is sent without a later consent update.
            Datadog.initialize(application, it, TrackingConsent.GRANTED)
            Datadog.setUserInfo(userRepository.getUserId())
            RumConfiguration.Builder("<RUM_APPLICATION_ID>")
                .trackUserInteractions()
                .trackBackgroundEvents(true)
                .setSessionSampleRate(samplingRate)
                .build()
                .run { Rum.enable(this) }
            // Session replay takes its own sample rate, separate from the RUM session rate, and
            // Material support lets it record Material components.
            SessionReplayConfiguration.Builder(sessionSamplingRate).addExtensionSupport(MaterialExtensionSupport()).build()
                .run(SessionReplay::enable)
            Trace.enable(
                TraceConfiguration.Builder()
                    .networkInfoEnabled(true)
                    .build()
            )
            // registerIfAbsent keeps any tracer that is already registered. This tracer tags spans
            // with the device id and links them to RUM.
            GlobalTracer.registerIfAbsent(
                AndroidTracer.Builder()
                    .addTag("appDeviceId", appPreferences.deviceId)
                    .setBundleWithRumEnabled(true)
                    .build()
            )
        }
    }

    fun init() {
        // The guard keeps a second call from initializing the SDK again.
        if (!Datadog.isInitialized()) {
            initializeSdks()
        }
    }
}
