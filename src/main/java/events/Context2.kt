/*
 * Serializable context record; no field has a default, so decoding fails unless all six keys are
 * present.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Context")
data class Context2(
    val app: AppInfo,
    val device: Device,
    val locale: String,
    val os: OperatingSystem,
    val screen: Screen2,
    val timezone: String
)
