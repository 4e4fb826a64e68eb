/*
 * Holds fixed settings that HubbleBootstrap.create reads through accessors whose names differ from
 * the parameters: solUrl returns backendUrl, retryPolicy returns sdkPlatform, country returns
 * region, and loggingConfig returns the logger. Unless overridden, batches go every 30 seconds,
 * with up to 100 events per batch and up to 1000 queued.
 */
package app.hubble.di

import app.hubble.log.HubbleLogger
import events.Country2
import events.PlatformName

/**
 * What HubbleBootstrap.create needs to build the client: where batches are posted, the SDK
 * platform, the default country, debug mode and the logger; the batch limits default to the
 * worker's own defaults.
 */
class HubbleConfig(
    private val backendUrl: String,
    private val sdkPlatform: PlatformName,
    private val region: Country2,
    private val debug: Boolean,
    private val logger: HubbleLogger,
    private val batchFrequencySeconds: Int = 30,
    private val maxEventsPerBatch: Int = 100,
    private val maxEventQueueSize: Int = 1000,
) {
    fun solUrl(): String = backendUrl

    fun retryPolicy(): PlatformName = sdkPlatform

    fun country(): Country2 = region

    fun debugMode(): Boolean = debug

    fun loggingConfig(): HubbleLogger = logger

    fun batchFrequencySeconds(): Int = batchFrequencySeconds

    fun maxEventsPerBatch(): Int = maxEventsPerBatch

    fun maxEventQueueSize(): Int = maxEventQueueSize
}
