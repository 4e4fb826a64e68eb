/*
 * Payload for the job-details-displayed event, carrying the job's identity, display flags and
 * optional metadata.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires applicationTipsType, jobID, linkout and topApplicantBadgeShown because they
 * lack defaults; the ID properties map to lowercase-d JSON keys.
 */
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.JobDetailsDisplayedEventData")
data class JobDetailsDisplayedEventData(
    val applicationTipsType: ApplicationTipsType,
    @SerialName("dtSolCorrelationId")
    val dtSolCorrelationID: String? = null,
    val isAddSalaryPrefNudgeShown: Boolean? = null,
    val isSalaryMatch: Boolean? = null,
    val jobBadges: List<String>? = null,
    @SerialName("jobId")
    val jobID: String,
    val jobMetadata: JobMetadata? = null,
    val linkout: Boolean,
    val solMetadata: kotlinx.serialization.json.JsonObject? = null,
    val topApplicantBadgeShown: Boolean
)
