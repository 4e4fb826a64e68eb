package app.hubble.di

import core.HubbleRepository
import events.Brand
import events.Channel
import events.Country2
import events.Event
import events.Event2
import events.ValidationMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * The app's Hubble client: keeps the device id, user id and country sent with every event and
 * queues each event through the sender, which sends the queue in batches later.
 */
class Hubble(
    private val sender: HubbleRepository,
    private val json: Json = Json,
) {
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

    fun trackEvent(event: Event2, validationMode: ValidationMode) {
        sender.sendEvent(
            Event(
                eventName = event.eventName,
                channel = Channel.Android,
                brand = Brand.Jora,
                country = country,
                deviceId = deviceId,
                userId = userId,
                validationMode = validationMode,
                sentTime = System.currentTimeMillis(),
                data = dataOf(event),
            ),
        )
    }

    fun trackPageView(screen: String, validationMode: ValidationMode) {
        trackEvent(Event2.PageView(mapOf("screen" to screen)), validationMode)
    }

    /**
     * Events without a serializer (page views) carry a map, whose values are sent as strings.
     */
    @Suppress("UNCHECKED_CAST")
    private fun dataOf(event: Event2): JsonObject {
        val serializer = event.serializer as KSerializer<Any>?
            ?: return JsonObject((event.data as Map<*, *>).entries.associate { it.key.toString() to JsonPrimitive(it.value?.toString()) })
        return json.encodeToJsonElement(serializer, event.data).jsonObject
    }
}
