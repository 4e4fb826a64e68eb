package jobdetail.feedback

import app.feedback2.AggregatedQualityFeedback
import app.zentelio.ZenteLioActions
import app.snackbar.TextField
import jobdetail.view.AggregatedFeedbackViewState

internal class FeedbackViewStateFactory {

    /**
     * Builds the blank dialog state: empty employer name and summary, with every callback still
     * wired to callBack so edits and clicks reach it.
     */
    fun createEmptyState(
        callBack: ZenteLioActions
    ) = AggregatedFeedbackViewState(
        employerName = "",
        feedbackSummary = TextField(
            textFieldState = TextField.TextFieldState(),
            textFieldCallbacks = TextField.TextFieldCallbacks(callBack::onFeedbackSummaryChanged)
        ),
        onAppliedClicked = callBack::onAggregatedJobAppliedClicked,
        onFeedbackRatingClick = callBack::onAggregatedFeedbackRatingClick,
        onDismiss = callBack::onAggregatedFeedbackDismiss,
        onFeedbackSubmit = callBack::onAggregatedFeedbackSubmit
    )

    /**
     * Same wiring as createEmptyState, but passed by position, so the argument order must match
     * the AggregatedFeedbackViewState constructor. A null isApplied or selectedRating is passed
     * through unchanged.
     */
    fun createWithFeedback(
        callBack: ZenteLioActions,
        employerName: String,
        feedbackSummary: String,
        isApplied: Boolean?,
        selectedRating: AggregatedQualityFeedback.Rating?,
    ) = AggregatedFeedbackViewState(
        employerName,
        isApplied,
        TextField(
            textFieldState = TextField.TextFieldState(value = feedbackSummary),
            textFieldCallbacks = TextField.TextFieldCallbacks(callBack::onFeedbackSummaryChanged)
        ),
        callBack::onAggregatedJobAppliedClicked,
        selectedRating,
        callBack::onAggregatedFeedbackRatingClick,
        callBack::onAggregatedFeedbackDismiss,
        callBack::onAggregatedFeedbackSubmit
    )
}
