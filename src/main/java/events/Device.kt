/*
 * Describes, as a serializable record, the device a client runs on.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The advertisingID property uses the key advertisingId in encoded form.
 */
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Device")
data class Device(
    val adTrackingEnabled: Boolean,
    @SerialName("advertisingId")
    val advertisingID: String,
    val id: String,
    val manufacturer: String,
    val model: String,
    val name: String,
    val type: DeviceType
)
