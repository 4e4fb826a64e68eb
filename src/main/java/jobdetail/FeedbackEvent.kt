/*
 * Sealed set of two data-less aggregated-feedback events: submitted or dismissed.
 */
package jobdetail

sealed class FeedbackEvent {

    data object AggregatedFeedbackSubmitted: FeedbackEvent()
    data object DismissAggregatedFeedback: FeedbackEvent()


}
