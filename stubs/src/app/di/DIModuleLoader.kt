// Stands in for the Hubble SDK's module loader (the Hubble client library is not served): loads
// the SDK's bindings into DI.hubbleDI, for the app process and for a worker in a fresh process.
package app.di

import androidx.lifecycle.LifecycleOwner
import app.device.AndroidPlatform
import app.device.EventSource
import app.device.ReportingService
import app.device.RequestHandler
import au.com.branonex.hubble.io.PersistentEventQueue
import au.com.branonex.hubble.io.SolBatchSender
import au.com.branonex.hubble.io.WorkScheduler
import core.HubbleRepository
import inject.HubbleContainer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.serialization.json.Json
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.singleton
import support.LifecycleObserverBinding
import support.Validator
import util.TimeProvider

object DIModuleLoader {
    private val hubbleModule = DI.Module("hubble") {
        bind<Json>() with singleton { Json { ignoreUnknownKeys = true } }
        bind<HttpClient>() with singleton { HttpClient(OkHttp) }
        // Equal params share one queue and one sender, so the worker drains the queue events go into.
        bind<PersistentEventQueue>() with multiton { params: PersistentEventQueue.Params ->
            PersistentEventQueue(params, instance())
        }
        bind<HubbleRepository>() with multiton { params: SolBatchSender.Params ->
            SolBatchSender(params, TimeProvider(), instance(), instance())
        }
        bind<WorkScheduler>() with multiton { params: WorkScheduler.Params -> WorkScheduler(params) }
        bind<AndroidPlatform>() with multiton { params: AndroidPlatform.Params ->
            AndroidPlatform(params.applicationContext, params.isDevelopmentBuild)
        }
        bind<Validator>() with singleton { Validator() }
        bind<EventSource>() with factory { params: EventSource.Params -> EventSource(params.validator, params.sdkPlatform, params.country) }
        bind<LifecycleObserverBinding>() with multiton { owner: LifecycleOwner -> LifecycleObserverBinding(owner) }
        bind<ReportingService>() with factory { params: ReportingService.Params -> ReportingService(params.state, params.platform) }
        bind<RequestHandler>() with singleton { RequestHandler() }
        bind<CoroutineScope>() with singleton { MainScope() }
    }

    fun load() = HubbleContainer.load(hubbleModule)
}
