/*
 * Builds feedback view states whose callbacks all point at one ZenteLioActions instance. The empty
 * state has a blank employer name and a default text field. The filled state pre-fills the comment
 * text, applied choice and rating.
 */
package jobdetail.feedback

import app.feedback2.AggregatedQualityFeedback
import app.zentelio.ZenteLioActions
import app.snackbar.TextField
import jobdetail.view.AggregatedFeedbackViewState

internal class FeedbackViewStateFactory {

    fun createEmptyState(
        callBack: ZenteLioActions
    ) = AggregatedFeedbackViewState(
        employerName = "",
        feedbackSummary = TextField(
            state = TextField.TextFieldState(),
            callbacks = TextField.TextFieldCallbacks(callBack::setComment)
        ),
        onAppliedClicked = callBack::setRecommended,
        onFeedbackRatingClick = callBack::setRating,
        onDismiss = callBack::dismiss,
        onFeedbackSubmit = callBack::submit
    )

    /**
     * The arguments are passed by position, so their order must follow the
     * AggregatedFeedbackViewState constructor's parameters. Named arguments as in createEmptyState
     * would avoid this.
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
            state = TextField.TextFieldState(value = feedbackSummary),
            callbacks = TextField.TextFieldCallbacks(callBack::setComment)
        ),
        callBack::setRecommended,
        selectedRating,
        callBack::setRating,
        callBack::dismiss,
        callBack::submit
    )
}
