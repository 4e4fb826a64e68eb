/*
 * Renders a 0–10 rating prompt: a centered question, eleven tappable numbered boxes split across
 * two centered rows, and a footer naming what the lowest and highest scores mean. A tap travels
 * from a box's click handler through ScoreButtonRow and ScoreButtons to the caller's
 * onScoreClicked, which receives that box's integer. No selection state is kept here, so the
 * caller decides what a tap leads to.
 */
package app.nps

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import theme.cardColor
import theme.withRegularWeight
import theme.withSemiBoldWeight

/**
 * Taps are forwarded as they come, so repeated taps on the same number call onScoreClicked each
 * time, and no box is shown as selected.
 */
@Composable
fun NpsScoreView(
    modifier: Modifier = Modifier,
    onScoreClicked: (Int) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        Text(
            text = stringResource(R.string.title_nps_question),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium.withSemiBoldWeight()
        )
        Spacer(modifier = Modifier.height(16.dp))
        // ScoreButtons extends ColumnScope, so it can only be called inside this Column, where its
        // rows use the Column's horizontal alignment.
        ScoreButtons(onScoreClicked)
        Spacer(modifier = Modifier.height(24.dp))
        ScoreDescriptions()
    }
}

@Composable
private fun ScoreButton(text: String, onClick: () -> Unit) {
    val shape = RoundedCornerShape(4.dp)
    Box(
        modifier = Modifier
            .size(40.dp)
            .border(BorderStroke(1.dp, MaterialTheme.colorScheme.outline), shape)
            .clip(shape)
            .clickable(onClick = { onClick() })
    ) {
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Composable
private fun ColumnScope.ScoreButtonRow(
    scores: IntRange,
    onScoreClicked: (Int) -> Unit
) {
    Row(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each lambda captures its own loop value, so the box labeled "7" calls onScoreClicked(7).
        for (score in scores) {
            ScoreButton(score.toString()) { onScoreClicked(score) }
        }
    }
}

@Composable
private fun ColumnScope.ScoreButtons(onScoreClicked: (Int) -> Unit) {
    // The first row holds six boxes (6×40 + 5×8 = 280dp) and the second five (5×40 + 4×8 = 232dp);
    // centering each row leaves the shorter one inset beneath the first.
    ScoreButtonRow(0..5, onScoreClicked)
    Spacer(modifier = Modifier.height(8.dp))
    ScoreButtonRow(6..10, onScoreClicked)
}

@Composable
private fun ScoreDescriptions() {
    // The 24dp side padding keeps both labels in from the edges, with the weighted spacer below
    // filling whatever width is left.
    Row(
        modifier = Modifier.padding(horizontal = 24.dp)
    ) {
        Text(
            text = buildAnnotatedString {
                // Only the numeral and its trailing space are bold; the localized meaning in
                // parentheses stays in regular weight.
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append("0 ")
                }
                append("(" + stringResource(R.string.title_nps_question_certainly_not) + ")")
            },
            color = MaterialTheme.colorScheme.cardColor,
            style = MaterialTheme.typography.bodyMedium.withRegularWeight()
        )
        // Pushes the two descriptions to opposite ends of the row
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append("10 ")
                }
                append("(" + stringResource(R.string.title_nps_question_definitely) + ")")
            },
            color = MaterialTheme.colorScheme.cardColor,
            style = MaterialTheme.typography.bodyMedium.withRegularWeight()
        )
    }
}
