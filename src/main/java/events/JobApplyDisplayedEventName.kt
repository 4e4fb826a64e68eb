/*
 * Lists the one name this event can carry.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.JobApplyDisplayedEventName")
enum class JobApplyDisplayedEventName(val eventName: String) {
    /**
     * Serialized as this string, not as the constant name, so it matches eventName.
     */
    @SerialName("job_apply_displayed")
    JobApplyDisplayed("job_apply_displayed"),
}
