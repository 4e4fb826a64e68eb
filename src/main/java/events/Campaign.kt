/*
 * Serializable campaign record whose fields all default to null, so decoding accepts input that
 * omits any of them.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Campaign")
data class Campaign(
    val content: String? = null,
    val medium: String? = null,
    val name: String? = null,
    val source: String? = null,
    val term: String? = null,
    val url: String? = null
)
