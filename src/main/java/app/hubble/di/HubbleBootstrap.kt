/*
 * Assembles a Hubble instance from a HubbleConfig by resolving each component out of the Kodein
 * container, passing each one a parameter object built from config values. Modules are loaded once
 * in the object's init. create then configures logging, resolves the platform client and launches
 * its advertising-id fetch, and builds the persistent queue, work scheduler and batch sender. The
 * same queue instance is handed to the sender, and the event source and client together feed the
 * reporting service. The scheduler, lifecycle observer, reporting service, sender, request handler
 * and scope go into the returned Hubble.
 */
package app.hubble.di

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import au.com.branonex.hubble.io.PersistentEventQueue
import au.com.branonex.hubble.io.PersistentEventQueue.Params as QueueParams
import au.com.branonex.hubble.io.SolBatchSender.Params as SolClientParams
import au.com.branonex.hubble.io.WorkScheduler
import au.com.branonex.hubble.io.WorkScheduler.Params as SchedulerParams
import app.device.EventSource
import app.device.EventSource.Params as EventSourceFactoryArgs
import app.device.AndroidPlatform as HubbleClient
import app.device.AndroidPlatform.Params as HubbleClientArgs
import app.device.ReportingService
import app.device.ReportingService.Params as ReportingArgs
import app.device.RequestHandler
import core.HubbleRepository
import inject.hubbleDI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import support.LifecycleObserverBinding
import logging.LoggerRegistry
import support.Validator

object HubbleBootstrap {
    /**
     * Runs once, on first access to the object, so the modules are registered before create reads
     * DI.hubbleDI.
     */
    init {
        app.di.DIModuleLoader.load()
    }

    fun create(
        applicationContext: Context,
        configuration: HubbleConfig,
        lifecycleOwner: LifecycleOwner = androidx.lifecycle.ProcessLifecycleOwner.get(),
    ): Hubble {
        val container = DI.hubbleDI.direct
        // Logging is configured ahead of every component resolution below.
        LoggerRegistry.configure(configuration.loggingConfig())
        val debugMode = configuration.debugMode()
        val clientArgs = HubbleClientArgs(applicationContext, debugMode)
        val client = container.instance<HubbleClientArgs, HubbleClient>(arg = clientArgs)
        // Starts the client in the background on the shared scope
        container.instance<CoroutineScope>().launch { client.fetchAdvertisingId() }
        val repoArgs = QueueParams(applicationContext, configuration.maxEventQueueSize())
        val repository = container.instance<QueueParams, PersistentEventQueue>(arg = repoArgs)

        // Seconds become milliseconds through the Long literal, so a frequency of 30 gives 30000L.
        val schedulerArgs = SchedulerParams(
            appContext = applicationContext,
            solUrl = configuration.solUrl(),
            batchFrequencyMillis = configuration.batchFrequencySeconds() * 1000L,
            maxEventsPerBatch = configuration.maxEventsPerBatch(),
            maxEventQueueSize = configuration.maxEventQueueSize()
        )
        val scheduler = container.instance<SchedulerParams, WorkScheduler>(arg = schedulerArgs)

        // The queue resolved above is passed in here, so the sender and the queue share one
        // instance.
        val repositoryArgs = SolClientParams(
            endpoint = configuration.solUrl(),
            eventQueue = repository,
            batchSize = configuration.maxEventsPerBatch()
        )
        val sender = container.instance<SolClientParams, HubbleRepository>(arg = repositoryArgs)

        val validator = container.instance<Validator>()
        val sourceArgs = EventSourceFactoryArgs(validator, configuration.retryPolicy(), configuration.country())
        val eventSource = container.instance<EventSourceFactoryArgs, EventSource>(arg = sourceArgs)
        // Unless the caller passes its own owner, this binds to the process-wide lifecycle.
        val lifecycleObserver = container.instance<LifecycleOwner, LifecycleObserverBinding>(arg = lifecycleOwner)

        val reporterArgs = ReportingArgs(eventSource, client)
        val reportingService = container.instance<ReportingArgs, ReportingService>(arg = reporterArgs)

        val requestHandler = container.instance<RequestHandler>()

        // Looked up again rather than reused, so it is the scope used for the launch above only if
        // the container returns one shared instance.
        val scope = container.instance<CoroutineScope>()

        return Hubble(scheduler, lifecycleObserver, reportingService, sender, requestHandler, scope)
    }
}
