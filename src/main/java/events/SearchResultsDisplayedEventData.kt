/*
 * An event payload whose three fields are all nullable and default to null, so absent keys decode
 * as null; solMetadata stays raw JSON, and the correlation id is keyed dtSolCorrelationId.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.SearchResultsDisplayedEventData")
data class SearchResultsDisplayedEventData (
    @SerialName("dtSolCorrelationId")
    val dtSolCorrelationID: String? = null,
    val searchMetadata: SearchMetadata? = null,
    val solMetadata: JsonObject? = null,
)
