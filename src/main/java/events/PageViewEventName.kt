/*
 * Serializable event-name enum whose single constant serializes as page_view, matching its public
 * value.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.PageViewEventName")
public enum class PageViewEventName(public val `value`: String) {
    @SerialName("page_view")
    PageView("page_view")
}
