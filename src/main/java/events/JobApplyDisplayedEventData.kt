/*
 * Serializable payload for the job-apply-displayed event; decoding requires only jobId, and the
 * other fields become null when missing.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The property names end in ID, but SerialName makes the JSON keys end in Id.
 */
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.JobApplyDisplayedEventData")
data class JobApplyDisplayedEventData(
    @SerialName("dtSolCorrelationId")
    val dtSolCorrelationID: String? = null,
    @SerialName("jobId")
    val jobID: String,
    val jobMetadata: JobMetadata? = null,
    val solMetadata: JsonObject? = null
)
