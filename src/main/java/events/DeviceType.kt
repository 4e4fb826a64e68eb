/*
 * Enumerates the kinds of device a Device can report.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each constant encodes as the string in its SerialName, which equals its label.
 */
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.DeviceType")
enum class DeviceType(val label: String) {
    @SerialName("phone")
    Phone("phone"),

    @SerialName("tablet")
    Tablet("tablet");
}
