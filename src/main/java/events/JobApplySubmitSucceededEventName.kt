/*
 * Declares the single event name emitted when a job application submission succeeds.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.JobApplySubmitSucceededEventName")
enum class JobApplySubmitSucceededEventName(val eventName: String) {
    /**
     * The serialized name and eventName hold the same string.
     */
    @SerialName("job_apply_submit_succeeded")
    JobApplySubmitSucceeded("job_apply_submit_succeeded");
}
