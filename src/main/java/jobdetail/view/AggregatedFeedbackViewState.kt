/*
 * An immutable snapshot of the feedback dialog's inputs. A null isApplied or selectedRating means
 * unanswered, and each lambda reports a user action to the owner, which supplies an updated copy.
 */
package jobdetail.view

import app.feedback2.AggregatedQualityFeedback
import app.snackbar.TextField

data class AggregatedFeedbackViewState(
    val employerName: String,
    val isApplied: Boolean? = null,
    val feedbackSummary: TextField,
    val onAppliedClicked: (Boolean) -> Unit,
    val selectedRating: AggregatedQualityFeedback.Rating? = null,
    val onFeedbackRatingClick: (AggregatedQualityFeedback.Rating) -> Unit,
    val onDismiss: () -> Unit,
    val onFeedbackSubmit: () -> Unit
)
