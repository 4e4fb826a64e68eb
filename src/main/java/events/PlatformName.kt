/*
 * Serializes each platform under its SerialName, so JSE goes out as hubble-jse.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The Hubble SDK platforms. */
@Serializable
enum class PlatformName {
    @SerialName("hubble-android")
    HubbleAndroid,

    @SerialName("hubble-jse")
    JSE,
}
