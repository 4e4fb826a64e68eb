/*
 * Pairs each event's name with its payload and the serializer for that payload, so a sender can
 * handle any event through one type. Subclasses take only their payload and fix the name and
 * serializer themselves, so the two can't be mismatched. The job and search events read eventName
 * from a matching event-name type, while PageView reads value instead and carries a raw map.
 */
package events

import kotlinx.serialization.KSerializer

/**
 * serializer is null only for PageView; being star-projected, it must be cast before it can encode
 * data.
 */
sealed class Event2(
    val eventName: String,
    val data: Any,
    val serializer: KSerializer<*>?
) {
    class JobAdSnippetViewed(data: JobAdSnippetViewedEventData) : Event2(
        JobAdSnippetViewedEventName.JobAdSnippetViewed.eventName,
        data,
        JobAdSnippetViewedEventData.serializer()
    )

    class JobApplyDisplayed(data: JobApplyDisplayedEventData) : Event2(
        JobApplyDisplayedEventName.JobApplyDisplayed.eventName,
        data,
        JobApplyDisplayedEventData.serializer(),
    )

    class JobApplyLinkoutDisplayed(data: JobApplyLinkoutDisplayedEventData) : Event2(
        JobApplyLinkoutDisplayedEventName.JobApplyLinkoutDisplayed.eventName,
        data,
        JobApplyLinkoutDisplayedEventData.serializer(),
    )

    class JobApplySubmitSucceeded(data: JobApplySubmitSucceededEventData) : Event2(
        JobApplySubmitSucceededEventName.JobApplySubmitSucceeded.eventName,
        data,
        JobApplySubmitSucceededEventData.serializer(),
    )

    class JobDetailsDisplayed(data: JobDetailsDisplayedEventData) : Event2(
        JobDetailsDisplayedEventName.JobDetailsDisplayed.eventName,
        data,
        JobDetailsDisplayedEventData.serializer(),
    )

    /**
     * Carries its data as a raw map, so it has no serializer.
     */
    class PageView(map: Map<*, *>) : Event2(
        PageViewEventName.PageView.value,
        map,
        null
    )

    class SearchResultsDisplayed(data: SearchResultsDisplayedEventData) : Event2(
        SearchResultsDisplayedEventName.SearchResultsDisplayed.eventName,
        data,
        SearchResultsDisplayedEventData.serializer(),
    )
}
