/*
 * Draws a feedback prompt with a multi-line text field and a submit button, and keeps the typed
 * text in local Compose state. Each edit goes through updateText into the remembered state, and
 * the button hands the current text to onSubmitClicked. On first composition, a launched effect
 * asks for focus on the field. Any focus change that reports focus then calls onHasFocus.
 */
package app.nps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import app.ui.callout.PrimaryButton
import theme.withMediumWeight

@Composable
internal fun NpsFreeTextView(
    modifier: Modifier = Modifier,
    onSubmitClicked: (String) -> Unit,
    onHasFocus: () -> Unit,
) {
    // The text starts empty and lives only while this view stays in composition, so it survives
    // recomposition but is lost when the view leaves.
    val text = remember { mutableStateOf("") }
    // Remembered so that the requester attached to the field is the same one the LaunchedEffect
    // below uses.
    val focusRequester = remember { FocusRequester() }
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val productName = stringResource(R.string.app_name)
        Text(
            text = stringResource(R.string.nps_feedback, productName),
            style = MaterialTheme.typography.body1.withMediumWeight(),
        )
        Spacer(Modifier.height(8.dp))
        // The minimum height is 8 * 12 = 96 dp, and the field shows at most five lines at a time.
        TextField(
            value = text.readText(),
            onValueChange = { text.updateText(it) },
            modifier = Modifier.focusRequester(focusRequester)
                .onFocusChanged { it.invokeOnFocus(onHasFocus) }
                .fillMaxWidth()
                .sizeIn(minHeight = (8 * 12).dp),
            singleLine = false,
            maxLines = 5,
        )
        Spacer(Modifier.height(16.dp))
        // Whatever is in the field is submitted, including an empty string, because nothing here
        // trims or checks it.
        PrimaryButton(
            modifier = Modifier.align(Alignment.End),
            onClick = { onSubmitClicked(text.readText()) },
            testTag = "npsSubmitButton",
            content = NpsComposables.primaryButtonContent
        )
    }
    // Keyed on Unit, so this runs once on entering composition and not on each recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

private fun MutableState<String>.readText() =
    this@readText.value

/**
 * onFocusChanged fires on both gaining and losing focus, and only gains reach the callback, so it
 * can run more than once.
 */
private fun FocusState.invokeOnFocus(onHasFocus: () -> Unit) {
    if (this@invokeOnFocus.hasFocus) {
        onHasFocus()
    }
}

private fun MutableState<String>.updateText(text: String) {
    this@updateText.setText(text)
}

private fun MutableState<String>.setText(text: String) {
    this@setText.value = text
}
