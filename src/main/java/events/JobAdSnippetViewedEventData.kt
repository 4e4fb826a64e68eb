package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import nl.D_2

/**
 * jobID and solMetadata have no defaults, so decoding fails when either key is absent; solMetadata
 * is read through nl.F_2.
 */
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.JobAdSnippetViewedEventData")
public data class JobAdSnippetViewedEventData(
	@SerialName("dtSolCorrelationId")
	val dtSolCorrelationID: String? = null,
	val jobBadges: List<String>? = null,
	@SerialName("jobId")
	val jobID: String,
	@Serializable(with = nl.F_2::class)
	val solMetadata: D_2,
)
