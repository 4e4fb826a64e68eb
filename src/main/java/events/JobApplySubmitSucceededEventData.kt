/*
 * Serializable payload for a successful apply submission; it has no jobMetadata but adds an
 * optional thirdPartyLink flag, and decoding requires only jobId.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.JobApplySubmitSucceededEventData")
data class JobApplySubmitSucceededEventData(
    @SerialName("dtSolCorrelationId")
    val dtSolCorrelationID: String? = null,
    @SerialName("jobId")
    val jobID: String,
    val solMetadata: JsonObject? = null,
    val thirdPartyLink: Boolean? = null
)
