/*
 * Optional area and location for a job, nested within job-details event data.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.JobMetadata")
data class JobMetadata(
    val area: String? = null,
    val location: String? = null
)
