/*
 * A single-constant enum naming the event; eventName is public, so callers can read the same
 * string the serializer writes.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
* Search Results Displayed event
*/
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.SearchResultsDisplayedEventName")
public enum class SearchResultsDisplayedEventName(
    public val eventName: String,
) {
    @SerialName("search_results_displayed")
    SearchResultsDisplayed("search_results_displayed"),
}
