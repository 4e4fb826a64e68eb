/*
 * Enumerates three tip states, which kotlinx serialization encodes as their @SerialName strings;
 * these match the constant names exactly.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.ApplicationTipsType")
public enum class ApplicationTipsType(
    private val serialName: String,
) {
    @SerialName("NotShown")
    NotShown("NotShown"),
    @SerialName("NotSuitable")
    NotSuitable("NotSuitable"),
    @SerialName("Viewed")
    Viewed("Viewed"),
}
