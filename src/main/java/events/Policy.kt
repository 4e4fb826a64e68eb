/*
 * Serializable policy enum with one constant, written as data-tracking; its value string is
 * private.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Policy")
public enum class Policy(private val `value`: String) {
    @SerialName("data-tracking")
    DataTracking("data-tracking")
}
