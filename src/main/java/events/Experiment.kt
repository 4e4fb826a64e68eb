/*
 * Serializable record of an experiment and its variant.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only variant is required when decoding; absent optional fields become null.
 */
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Experiment")
data class Experiment(
    val id: String? = null,
    val name: String? = null,
    val participantStatus: ParticipantStatus? = null,
    val variant: String
)
