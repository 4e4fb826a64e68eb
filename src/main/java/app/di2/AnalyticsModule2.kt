/*
 * Builds the Hubble analytics client for injection: a HubbleConfig combining a fixed backend
 * endpoint, the RetryPolicy.JSE platform value, the Country2 entry whose value3 is "SG", and a
 * logger that forwards Hubble output to the app Logger with a "Hubble" prefix, handed with the
 * Application to HubbleBootstrap.create.
 */
package app.di2

import android.app.Application
import app.hubble.di.Hubble
import app.hubble.di.HubbleBootstrap
import app.hubble.di.HubbleConfig
import app.hubble.log.HubbleLogger
import logging.Logger
import dagger.Module
import dagger.Provides
import events.Country2
import events.PlatformName as RetryPolicy

@Module
class AnalyticsModule2 {

    private val logger = AnalyticsLogger2()

    @Provides
    fun provideAnalyticsClient(application: Application): Hubble {
        val SDK_PLATFORM=getSdkPlatform()
        var DEFAULT_REGION = findDefaultRegion()
        val config = HubbleConfig(
                backendUrl = "https://analytics.example/v1/events",
                sdkPlatform = SDK_PLATFORM,
                region = DEFAULT_REGION,
                false,
                logger = logger,
        )
        return HubbleBootstrap.create(application, config)
    }

    private fun getSdkPlatform() = RetryPolicy.JSE

    /**
     * first throws NoSuchElementException when no Country2 entry has value3 equal to "SG", so the
     * client provider fails.
     */
    private fun findDefaultRegion() =
            events.Country2.entries.first { it.value3 == "sg".uppercase() }

    class AnalyticsLogger2: HubbleLogger {
        private val tag = "Hubble"

        override fun debug(message: String) {
            Logger.debug("$tag: $message")
        }

        override fun info(message: String) {
            Logger.info("$tag: $message")
        }

        override fun error(
                error: Throwable,
                message: String
        ) {
            // The tag becomes the RuntimeException message and the original throwable its cause,
            // so the prefix stays with the stack trace.
            Logger.error(RuntimeException(tag, error), message)
        }
    }
}
