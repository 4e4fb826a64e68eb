/*
 * Serializable platform enum; @SerialName makes each constant encode as its lowercase value, e.g.
 * Ios as "ios".
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Channel")
enum class Channel(val value: String) {
    @SerialName("android")
    Android("android"),
    @SerialName("ios")
    Ios("ios"),
}
