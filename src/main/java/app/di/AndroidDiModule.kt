/*
 * Builds the SDK's Android-side Kodein bindings: argument-keyed factories for the scheduler,
 * lifecycle watcher, client and event queue, plus container-wide provider token and coroutine
 * scope.
 */
package app.di

import androidx.lifecycle.LifecycleOwner
import au.com.branonex.hubble.io.PersistentEventQueue
import au.com.branonex.hubble.io.WorkScheduler
import client.HubbleClient
import lifecycle.LifecycleWatcher
import app.di.ProviderTypeToken
import service.ProviderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.singleton

/**
 * Kodein module named "android" holding the SDK's Android-side bindings.
 */
private val androidModule = DI.Module("android") {

    // Multiton caches one WorkScheduler per distinct params value, so equal SchedulerParams share
    // an instance.
    bind<WorkScheduler>() with multiton { params: WorkScheduler.SchedulerParams ->
        WorkScheduler(params)
    }

    // Each distinct LifecycleOwner gets and keeps its own watcher.
    bind<LifecycleWatcher>() with multiton { lifecycleOwner: LifecycleOwner ->
        LifecycleWatcher(
            lifecycleOwner = lifecycleOwner
        )
    }

    // Only queue and keystore are read from the args; equal args reuse one client.
    bind<HubbleClient>() with multiton { params: HubbleClient.HubbleClientArgs ->
        HubbleClient(
            queue = params.queue,
            keystore = params.keystore
        )
    }

    // The serializer is resolved from the container on each creation
    bind<PersistentEventQueue>() with multiton { params: PersistentEventQueue.QueueParams ->
        PersistentEventQueue(
            queueParams = params,
            json = instance()
        )
    }

    // Created lazily, once per container, on first request.
    bind<ProviderTypeToken>() with singleton { ProviderFactory.create() }

    // Every consumer of CoroutineScope shares this one main-thread scope.
    bind<CoroutineScope>() with singleton { MainScope() }
}

fun getAndroidModule(): DI.Module = androidModule
