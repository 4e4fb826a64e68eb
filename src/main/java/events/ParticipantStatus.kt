/*
 * Serializable participant status with two constants, enrolled and participating, whose serial
 * names match their private value strings.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.ParticipantStatus")
public enum class ParticipantStatus(private val `value`: String) {
    @SerialName("enrolled")
    Enrolled("enrolled"),

    @SerialName("participating")
    Participating("participating")
}
