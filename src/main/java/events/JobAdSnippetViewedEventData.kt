package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * jobID and solMetadata have no defaults, so decoding fails when either key is absent; solMetadata
 * is read as a JsonObject.
 */
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.JobAdSnippetViewedEventData")
public data class JobAdSnippetViewedEventData(
	@SerialName("dtSolCorrelationId")
	val dtSolCorrelationID: String? = null,
	val jobBadges: List<String>? = null,
	@SerialName("jobId")
	val jobID: String,
	@Serializable
	val solMetadata: JsonObject,
)
