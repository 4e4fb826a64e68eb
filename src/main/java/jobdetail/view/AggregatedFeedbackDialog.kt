/*
 * Renders a scrolling feedback form about one employer, with an applied or not-yet choice, a
 * three-face rating, an optional comment and submit and dismiss buttons. The form keeps no state
 * of its own. Every selection is read from AggregatedFeedbackViewState, and every tap goes to that
 * state's callbacks through small private helpers. The screen changes only when the caller passes
 * in a new state. Submit stays disabled until both the applied answer and a rating are set.
 */
package jobdetail.view

import com.dorvodex.android.R
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.feedback2.AggregatedQualityFeedback
import app.snackbar.CharacterCountFormField
import app.snackbar.RenderHtmlView
import app.ui.callout.PrimaryButton
import app.ui.callout.SecondaryButton
import theme.cardColor
import theme.selectedColor
import html.HtmlText

@Composable
fun AggregatedFeedbackDialog(viewState: AggregatedFeedbackViewState) {
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    // Pressing Done in the comment field moves focus to the next element below instead of
    // submitting the form.
    val onImeAction = { requestFocus(focusManager) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .padding(vertical = 16.dp, horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title resource is formatted with the employer name, then turned into a Spanned
        // through HtmlText so that any markup in the string is rendered.
        RenderHtmlView(
            MaterialTheme.typography.h6,
            titleText = HtmlText(stringResource(R.string.aggregated_feedback_title, viewState.employerName)).toSpanned()
        )

        Spacer(Modifier.padding(top = 32.dp))

        RenderHtmlView(
            MaterialTheme.typography.body2,
            titleText = HtmlText(stringResource(R.string.applied_ask)).toSpanned()
        )

        Row(
            modifier = Modifier.padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ApplyOptionCapsule(
                text = stringResource(R.string.applied),
                isSelected = viewState.isApplied,
                onClick = { selectApplied(viewState) }
            )

            // The "not yet" selection is the negation of isApplied, and null stays null. So
            // neither capsule is highlighted until the user answers. For example, isApplied =
            // false gives true here and false for the Applied capsule.
            ApplyOptionCapsule(
                text = stringResource(R.string.not_yet),
                isSelected = viewState.isApplied?.not(),
                onClick = { selectNotApplied(viewState) },
                iconRes = R.drawable.small_cancel
            )
        }

        Spacer(Modifier.padding(top = 32.dp))

        RenderHtmlView(
            MaterialTheme.typography.body2,
            titleText = HtmlText(stringResource(R.string.feedback_ask)).toSpanned()
        )

        Row(
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each face uses its colored drawable only when it equals selectedRating, so a null
            // rating shows all three plain. A tap only reports the rating, and the highlight moves
            // when the caller supplies a state with the new value.
            Image(
                painter = painterResource(
                    if (viewState.selectedRating == AggregatedQualityFeedback.Rating.Happy) R.drawable.happy_face_big_color
                    else R.drawable.happy_face_big
                ),
                contentDescription = null,
                modifier = Modifier.clickable { selectHappy(viewState) }
            )
            Image(
                painter = painterResource(
                    if (viewState.selectedRating == AggregatedQualityFeedback.Rating.Neutral) R.drawable.neutral_face_big_color
                    else R.drawable.neutral_face_big
                ),
                contentDescription = null,
                modifier = Modifier.clickable { selectNeutral(viewState) }
            )
            Image(
                painter = painterResource(
                    if (viewState.selectedRating == AggregatedQualityFeedback.Rating.Sad) R.drawable.sad_face_big_color
                    else R.drawable.sad_face_big
                ),
                contentDescription = null,
                modifier = Modifier.clickable { selectSad(viewState) }
            )
        }

        RenderHtmlView(
            MaterialTheme.typography.body2,
            titleText = HtmlText(stringResource(R.string.comments_optional)).toSpanned()
        )

        Spacer(modifier = Modifier.padding(top = 4.dp))

        // Edits go straight into the shared feedbackSummary field. The limit of 100 is handed to
        // the field as a grapheme count. Done runs onImeAction, which moves focus rather than
        // submitting.
        CharacterCountFormField(
            modifier = Modifier.fillMaxWidth(),
            label = "", // No label
            field = viewState.feedbackSummary,
            imeAction = ImeAction.Done,
            maxGraphemes = 100,
            onDone = onImeAction,
            showLabel = false
        )

        // Both answers are required, but the comment is not. For example, isApplied = false with
        // Rating.Sad and an empty comment enables the button, while isApplied = null keeps it
        // disabled.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
            onClick = { submitFeedback(viewState) },
            enabled = viewState.isApplied != null && viewState.selectedRating != null,
            testTag = "submitFeedbackButton",
            content = { Text(text = stringResource(R.string.submit_feedback)) }
        )

        // Dismiss has no enabled condition, so it can always be pressed, even before anything is
        // answered.
        SecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            onClick = { dismiss(viewState) },
            testTag = "dismissFeedbackButton",
            content = { Text(text = stringResource(R.string.dismiss_feedback)) }
        )
    }
}

/**
 * Moving focus down takes it away from the comment field after Done.
 */
private fun requestFocus(focusManager: FocusManager) {
    focusManager.moveFocus(FocusDirection.Down)
}

/**
 * Each helper calls one view-state callback with a fixed argument. None of them changes viewState
 * itself, because the state is immutable and the owner must rebuild it.
 */
private fun selectNeutral(viewState: AggregatedFeedbackViewState)  {
    viewState.onFeedbackRatingClick(AggregatedQualityFeedback.Rating.Neutral)
}

private fun selectSad(viewState: AggregatedFeedbackViewState)  {
    viewState.onFeedbackRatingClick(AggregatedQualityFeedback.Rating.Sad)
}

private fun selectHappy(viewState: AggregatedFeedbackViewState)  {
    viewState.onFeedbackRatingClick(AggregatedQualityFeedback.Rating.Happy)
}

/**
 * Submitting only calls the callback. The comment and the answers are read by whoever owns the
 * state.
 */
private fun submitFeedback(viewState: AggregatedFeedbackViewState)  {
    viewState.onFeedbackSubmit()
}

private fun dismiss(viewState: AggregatedFeedbackViewState)  {
    viewState.onDismiss()
}

/**
 * Applied and not-yet pass true and false to the same callback. The owner must turn that value
 * into isApplied for the capsules to update.
 */
private fun selectApplied(viewState: AggregatedFeedbackViewState)  {
    viewState.onAppliedClicked(true)
}

private fun selectNotApplied(viewState: AggregatedFeedbackViewState)  {
    viewState.onAppliedClicked(false)
}

/**
 * Draws one selectable option as an outlined capsule. The default check icon is used for Applied,
 * while "not yet" passes small_cancel instead.
 */
@Composable
private fun ApplyOptionCapsule(
    text: String,
    isSelected: Boolean?,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int = R.drawable.small_check
) {
    val capsuleShape = RoundedCornerShape(4.dp)

    // A null isSelected, meaning unanswered, is drawn the same way as false.
    val selected = isSelected == true

    // When selected, the background is primary and the border and text use selectedColor.
    // Otherwise the background is onSurface and the border and text use cardColor.
    OutlinedButton(
        onClick = onClick,
        shape = capsuleShape,
        border = if (selected)
            BorderStroke(0.5.dp, MaterialTheme.colors.selectedColor())
        else
            BorderStroke(0.5.dp, MaterialTheme.colors.cardColor()),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (selected) MaterialTheme.colors.primary
            else MaterialTheme.colors.onSurface
        ),
        contentPadding = PaddingValues(8.dp)
    ) {
        // The icon and its 8dp gap appear only when selected, so a capsule gets wider when it
        // becomes selected.
        if (selected) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colors.selectedColor()
            )
            Spacer(modifier = Modifier.width(8.dp))
        }

        Text(
            text = text,
            style = MaterialTheme.typography.body2,
            color = if (selected)
                MaterialTheme.colors.selectedColor()
            else
                MaterialTheme.colors.cardColor()
        )
    }
}
