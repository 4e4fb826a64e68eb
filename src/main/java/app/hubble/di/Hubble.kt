/*
 * Builds each event in full at the moment trackEvent is called. The event is stamped with the
 * fixed Android channel and brand, the ids set so far, the current time and a fresh context
 * snapshot, then handed to the sender. trackPageView is that same path with the screen name as the
 * only data.
 */
package app.hubble.di

import app.device.ReportingService
import app.device.RequestHandler
import core.HubbleRepository
import core.Scheduler
import events.Brand
import events.Channel
import events.Country2
import events.Event
import events.Event2
import events.ValidationMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import support.LifecycleObserverBinding

/**
 * The app's Hubble client: keeps the device id, user id and country sent with every event and
 * queues each event through the sender, with the device context the reporting service reads; the
 * scheduler has the queue sent in batches while the lifecycle owner is started.
 */
class Hubble internal constructor(
    scheduler: Scheduler,
    lifecycleObserver: LifecycleObserverBinding,
    private val reportingService: ReportingService,
    private val sender: HubbleRepository,
    private val requestHandler: RequestHandler,
    scope: CoroutineScope,
    private val json: Json = Json,
) {
    init {
        // Lifecycle observers are added on the main thread, which the scope's dispatcher is.
        scope.launch { lifecycleObserver.bind(scheduler) }
    }

    /**
     * All three stay null until their setters run, and events queued before then are sent with
     * null in those places. setUserId accepts null, so a signed-out user can be cleared.
     */
    private var deviceId: String? = null
    private var userId: String? = null
    private var country: Country2? = null

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun setCountry(country: Country2) {
        this.country = country
    }

    /**
     * The event name comes from the request handler's mapping of the event, not from the event
     * itself. The sent time is the wall clock when the event is queued, not when a batch is
     * posted.
     */
    fun trackEvent(event: Event2, validationMode: ValidationMode) {
        sender.sendEvent(
            Event(
                eventName = requestHandler.mapEvent(event).eventName,
                channel = Channel.Android,
                brand = Brand.Jora,
                country = country,
                deviceId = deviceId,
                userId = userId,
                validationMode = validationMode,
                sentTime = System.currentTimeMillis(),
                data = dataOf(event),
                context = reportingService.toSnapshot(),
            ),
        )
    }

    fun trackPageView(screen: String, validationMode: ValidationMode) {
        // For example, trackPageView("home", mode) sends data {"screen":"home"} through the map
        // branch of dataOf.
        trackEvent(Event2.PageView(mapOf("screen" to screen)), validationMode)
    }

    /**
     * Events without a serializer (page views) carry a map, whose values are sent as strings.
     */
    @Suppress("UNCHECKED_CAST")
    private fun dataOf(event: Event2): JsonObject {
        // With a serializer, the data is encoded to JSON, and jsonObject throws
        // IllegalArgumentException unless the result is an object. Without one, the data must be a
        // map: keys become strings via toString, and a value of 3 is sent as "3", while a null
        // value becomes JSON null.
        val serializer = event.serializer as KSerializer<Any>?
            ?: return JsonObject((event.data as Map<*, *>).entries.associate { it.key.toString() to JsonPrimitive(it.value?.toString()) })
        return json.encodeToJsonElement(serializer, event.data).jsonObject
    }
}
