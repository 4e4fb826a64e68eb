/*
 * Declares the single event name emitted when job details are displayed.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.JobDetailsDisplayedEventName")
enum class JobDetailsDisplayedEventName(val eventName: String) {
    /**
     * The serialized name matches eventName exactly.
     */
    @SerialName("job_details_displayed") JobDetailsDisplayed("job_details_displayed");
}
