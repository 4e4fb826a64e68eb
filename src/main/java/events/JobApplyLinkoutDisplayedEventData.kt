/*
 * Serializable payload for the job-apply-linkout-displayed event, with the same shape as the
 * apply-displayed payload: jobId is required and the other fields default to null.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.JobApplyLinkoutDisplayedEventData")
data class JobApplyLinkoutDisplayedEventData(
    @SerialName("dtSolCorrelationId")
    val dtSolCorrelationID: String? = null,
    @SerialName("jobId")
    val jobID: String,
    val jobMetadata: JobMetadata? = null,
    val solMetadata: JsonObject? = null
)
