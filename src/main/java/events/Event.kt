package events

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * One queued Hubble event: the event's own data plus the fields sent with every event. The batch
 * sender reads channel, brand and country for its source header and resets sentTime on send.
 */
@Serializable
data class Event(
    val eventName: String,
    val channel: Channel,
    val brand: Brand,
    val country: Country2?,
    val deviceId: String?,
    val userId: String?,
    val validationMode: ValidationMode,
    val sentTime: Long,
    val data: JsonObject,
    val context: Context2? = null,
)
