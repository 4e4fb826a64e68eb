/*
 * Lists the single name for the linkout-displayed event.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.JobApplyLinkoutDisplayedEventName")
enum class JobApplyLinkoutDisplayedEventName(val eventName: String) {
    /**
     * Encoded as this string instead of the constant name, so it equals eventName.
     */
    @SerialName("job_apply_linkout_displayed")
    JobApplyLinkoutDisplayed("job_apply_linkout_displayed"),
}
