/*
 * A single-constant enum naming the event; its SerialName and eventName hold the same string, so
 * the serialized value matches eventName.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Refer to [JobAdSnippetViewedEventData].
 */
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.JobAdSnippetViewedEventName")
public enum class JobAdSnippetViewedEventName(public val eventName: String) {
	@SerialName("job_ad_snippet_viewed")
	JobAdSnippetViewed("job_ad_snippet_viewed");
}
