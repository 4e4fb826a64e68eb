/*
 * Keeps composable content lambdas for an aggregated-feedback dialog as properties of an object,
 * so each lambda is built once and every access returns the same instance. The two public lambdas
 * run in a RowScope and hand that scope to private objects, each of which draws one localized Text
 * label; the scope is passed along but not read. A private lambda renders the dialog itself with a
 * fixed view state whose callbacks point at no-op functions.
 */
package jobdetail.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorvodex.android.R
import app.feedback2.AggregatedQualityFeedback
import app.snackbar.TextField

// Reusable AggregatedFeedback Composable Lambdas
object AggregatedFeedbackSingletons {

    /**
     * The label text comes from string resources, so it follows the device locale.
     */
    val primaryButtonLambda: @Composable RowScope.() -> Unit = {
        AggregatedFeedbackPrimaryButton.drawPrimaryButton(this)
    }
    val secondaryButtonLambda: @Composable RowScope.() -> Unit = {
        AggregatedFeedbackSecondaryButton.drawSecondaryButton(this)
    }

    private val previewLambda: @Composable () -> Unit = {
        AggregatedFeedbackPreview.drawPreview()
    }

    private object AggregatedFeedbackPrimaryButton {
        @Composable
        fun drawPrimaryButton(content: RowScope) {
            Text(stringResource(R.string.aggregated_feedback_primary_button))
        }
    }

    private object AggregatedFeedbackSecondaryButton {
        @Composable
        fun drawSecondaryButton(content: RowScope) {
            Text(stringResource(R.string.aggregated_feedback_dismiss_button))
        }
    }

    private object AggregatedFeedbackPreview {
        @Composable
        fun drawPreview() {
            // Sample data with a Happy rating and no applied answer lets the dialog be drawn
            // without live state; each callback is a method reference to an empty function below,
            // so taps, edits and rating changes here do nothing.
            AggregatedFeedbackDialog(
                viewState = AggregatedFeedbackViewState(
                    employerName = "Universal Store AU",
                    isApplied = null,
                    feedbackSummary = TextField(
                        value = "",
                        callbacks = TextField.TextFieldCallbacks(
                            onValueChanged = ::ignoreString
                        )
                    ),
                    onAppliedClicked = ::ignoreBoolean,
                    selectedRating = AggregatedQualityFeedback.Rating.Happy,
                    onFeedbackRatingClick = ::ignoreFeedbackType,
                    onDismiss = ::ignoreClick,
                    onFeedbackSubmit = ::ignoreDismiss,
                )
            )
        }

        /**
         * Each no-op only has to match the parameter types of the callback it is given to.
         */
        private fun ignoreString(str: String) {}
        private fun ignoreBoolean(boolean: Boolean) {}
        private fun ignoreFeedbackType(feedbackType: AggregatedQualityFeedback.Rating) {}
        private fun ignoreClick() {}
        private fun ignoreDismiss() {}

    }
}
