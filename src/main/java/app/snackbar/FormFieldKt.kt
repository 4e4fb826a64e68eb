/*
 * Renders a labelled form input bound to a TextField model: a label, an outlined text field, an
 * optional error caption and, while focused, a suggestion list. The composable keeps its own
 * TextFieldValue so that cursor and selection survive recomposition. Text edits, focus transitions
 * and picked suggestions are reported through the field's callbacks. Three private handlers do the
 * work: onValueChanged trims and forwards text, onFocusChanged turns focus events into gained or
 * lost calls, and onSuggestionSelected replaces the text with the chosen match. The isFocused
 * state written by the focus handler decides whether suggestions appear.
 */
package app.snackbar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.location.LocationAction
import theme.withRegularWeight

@Composable
fun FormField(
    modifier: Modifier,
    label: String,
    field: TextField,
    multiline: Boolean,
    imeAction: ImeAction,
    maxLength: Int? = null,
    keyboardType: KeyboardType,
    onNext: () -> Unit = {},
    onDone: () -> Unit = {},
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null
) {
    // Focus is tracked locally so that transitions can be detected and suggestions shown only
    // while the field has focus.
    var isFocused = remember { mutableStateOf(false) }
    val baseModifier = modifier.fillMaxWidth()
    // Remembered per field, so the same focus lambda is reused across recompositions until the
    // field object changes.
    val onFocusChange = remember(field) {
        { focusState: FocusState -> onFocusChanged(isFocused, field, focusState) }
    }
    val focusModifier = baseModifier.onFocusChanged(onFocusChange)
    // Re-created when the field switches between empty and non-empty text
    val textFieldValueState = remember(field.state.value.isEmpty()) {
        // The selection collapses at the end of the text, so a seeded value places the cursor
        // after its last character.
        mutableStateOf(TextFieldValue(field.state.value, selection = TextRange(field.state.value.length)))
    }
    Text(
        text = label,
        modifier = modifier.padding(bottom = 4.dp),
        style = MaterialTheme.typography.body1.withRegularWeight()
    )
    // Multiline inputs get at least 144 dp of height, while single-line ones keep their natural
    // size.
    val textFieldModifier = if (multiline) focusModifier.sizeIn(minHeight = 144.dp) else focusModifier
    val textFieldValue = textFieldValueState.value
    val isError = field.state.errorMessageResId != null
    val keyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Sentences,
        keyboardType = keyboardType,
        imeAction = imeAction
    )
    val keyboardActions = KeyboardActions(
        onDone = { onDone() },
        onNext = { onNext() }
    )
    // A caller-supplied trailing icon wins, and the spinner appears only when none is given and
    // the field is loading.
    val trailingContent = trailingIcon ?: if (field.state.loading) LoadingProgress() else null
    val onValueChange = remember(textFieldValueState, maxLength, field) {
        { newValue: TextFieldValue -> onValueChanged(textFieldValueState, maxLength, field, newValue) }
    }
    OutlinedTextField(
        value = textFieldValue,
        onValueChange = onValueChange,
        modifier = textFieldModifier,
        leadingIcon = leadingIcon,
        trailingIcon = trailingContent,
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = !multiline
    )
    val errorRes = field.state.errorMessageResId
    if (errorRes != null) {
        val errorText = stringResource(id = errorRes)
        Text(
            text = errorText,
            modifier = modifier,
            style = MaterialTheme.typography.caption.withRegularWeight(),
            color = MaterialTheme.colors.error
        )
    }
    // Both conditions are needed, so suggestions stay hidden while the field is unfocused even if
    // the list is non-empty.
    if (field.suggestions.isNotEmpty() && isFocused.value) {
        val suggestions = field.suggestions
        val onSelected = remember(field, textFieldValueState) {
            { match: LocationAction.Match -> onSuggestionSelected(field, textFieldValueState, match) }
        }
        SuggestionsView(
            suggestions = suggestions,
            onValueSelected = onSelected
        )
    }
}

/**
 * Stores the edit, cut to maxLength when it is set, and keeps the new selection. For example,
 * maxLength 3 with typed text "abcd" stores "abc".
 */
private fun onValueChanged(
    textFieldValueState: MutableState<TextFieldValue>,
    maxLength: Int?,
    field: TextField,
    newValue: TextFieldValue
) {
    val oldValue = newValue.text
    val previousValue = textFieldValueState.value.text
    val finalValue = if (maxLength == null) {
        newValue
    } else {
        val truncatedText = newValue.text.take(maxLength)
        newValue.copy(text = truncatedText)
    }
    textFieldValueState.value = finalValue
    // Selection-only changes leave the text equal to the stored text, so moving the cursor does
    // not notify the callback. When the callback does fire, it receives the stored, possibly
    // truncated text.
    if (oldValue != previousValue) {
        field.callbacks.onValueChanged.invoke(textFieldValueState.value.text)
    }
}

@Composable
private fun LoadingProgress(): @Composable () -> Unit = {
    CircularProgressIndicator(modifier = Modifier.size(24.dp))
}

private fun onSuggestionSelected(
    field: TextField,
    textFieldValueState: MutableState<TextFieldValue>,
    match: LocationAction.Match
) {
    // The selection callback runs before the local text is replaced, and the value-changed
    // callback is not invoked for a chosen suggestion.
    field.callbacks.onValueSelected.invoke(match)
    val newValue = TextFieldValue(
        text = match.suggestion,
        selection = TextRange(match.suggestion.length)
    )
    textFieldValueState.value = newValue
}

private fun onFocusChanged(
    isFocused: MutableState<Boolean>,
    field: TextField,
    focusState: FocusState
) {
    // Only real transitions fire callbacks, so repeated events with an unchanged focus state just
    // rewrite the same flag.
    var newFocusState = focusState
    val wasFocused = isFocused.value
    if (wasFocused && !newFocusState.isFocused) {
        field.callbacks.onFocusLost.invoke()
    } else if (!wasFocused && newFocusState.isFocused) {
        field.callbacks.onFocus.invoke()
    }
    isFocused.value = newFocusState.isFocused
}
