/*
 * Serializable network record with a carrier name and two required flags, cellular and wifi.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Network")
public data class Network(
    public val carrier: String,
    public val cellular: Boolean,
    public val wifi: Boolean,
)
