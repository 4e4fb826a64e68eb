/*
 * Renders a multi-line outlined text input bound to a TextField's state and callbacks, with an
 * optional label above it, an optional counter and error text below it, and a suggestion list when
 * suggestions exist. Edits are held in a local TextFieldValue, limited, and then reported through
 * field.callbacks.onValueChanged. The counter and the error read field.state, so they show what
 * the owner stores back after that callback. Focus events become onFocus or onFocusLost calls only
 * on real transitions. Choosing a suggestion notifies the owner and also overwrites the local
 * value, with the cursor at its end.
 */
package app.snackbar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.util2.countGraphemes
import app.util2.truncateGraphemes
import theme.textSecondary
import theme.withRegularWeight

/**
 * Text field whose input is capped at [maxGraphemes], with an optional label,
 * a character counter and selectable suggestions
 */
@Composable
fun CharacterCountFormField(
    modifier: Modifier,
    label: String,
    field: TextField,
    imeAction: ImeAction,
    maxGraphemes: Int = 300,
    onDone: () -> Unit = {},
    showLabel: Boolean = true,
    showCharacterCount: Boolean = true,
) {
    // Remembered across recompositions so the focus handler can compare the previous focus state
    // with the new one.
    val focused = remember { mutableStateOf(false) }
    val focusModifier = modifier
        .fillMaxWidth()
        .onFocusChanged {
            // This check runs before focused is updated: gaining focus calls onFocus, losing it
            // calls onFocusLost, and a repeated event with an unchanged state calls neither.
            if (focused.value && !it.isFocused) {
                field.callbacks.onFocusLost()
            } else if (!focused.value && it.isFocused) {
                field.callbacks.onFocus()
            }
            focused.value = it.isFocused
        }
    val maxLength = maxGraphemes

    val isTextEmpty = field.state.value.isEmpty()
    // The local value is rebuilt only when the stored text flips between empty and non-empty, for
    // example when the owner clears it, and it then puts the cursor at the end. Other external
    // changes to field.state.value don't replace the local value.
    val textState = remember(isTextEmpty) {
        mutableStateOf(
            TextFieldValue(
                text = field.state.value,
                selection = TextRange(field.state.value.length)
            )
        )
    }

    if (showLabel) {
        Text(
            text = label,
            modifier = modifier.padding(bottom = 4.dp),
            style = MaterialTheme.typography.body1.withRegularWeight(),
        )
    }
    OutlinedTextField(
        modifier = focusModifier.sizeIn(minHeight = 128.dp),
        value = textState.value,
        isError = field.state.errorMessageResId != null,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            autoCorrectEnabled = true,
            keyboardType = KeyboardType.Text,
            imeAction = imeAction,
        ),
        keyboardActions = KeyboardActions(
            onNext = { onDone() },
            onDone = { onDone() }
        ),
        singleLine = false,
        onValueChange = {
            val newText = it.text
            val oldText = textState.value.text
            textState.value = it.copy(
                text =
                    if (showCharacterCount) {
                        it.text.truncateGraphemes(maxLength)
                    } else {
                        // Without a counter, an over-long edit is rejected as a whole rather than
                        // cut. With maxLength 300, a 301-character result keeps oldText, while the
                        // selection from the new value is kept.
                        if (newText.length <= maxLength) newText else oldText
                    }
            )
            if (newText != oldText) {
                // This compares the unlimited new text with the old, so a rejected or cut edit is
                // still reported, and the reported value is the limited text now held in
                // textState.
                field.callbacks.onValueChanged(textState.value.text)
            }
        },
    )
    // The counter reads the owner's stored value, not the local field, so it changes only after
    // the owner applies onValueChanged.
    if (showCharacterCount) Text(
        text = if (field.state.value.isEmpty()) {
            // String resource holding the character limit for an empty field
            stringResource(2131952264, maxLength)
        } else {
            "${field.state.value.countGraphemes()}/$maxLength"
        },
        modifier = modifier
            .padding(top = 4.dp)
            .fillMaxWidth(),
        color = MaterialTheme.colors.textSecondary,
        textAlign = TextAlign.End,
        style = MaterialTheme.typography.body2.withRegularWeight(),
    )
    field.state.errorMessageResId?.let { error ->
        Text(
            text = stringResource(error),
            modifier = modifier,
            color = MaterialTheme.colors.error,
            style = MaterialTheme.typography.body2.withRegularWeight(),
        )
    }
    if (field.suggestions.isNotEmpty()) {
        SuggestionsView(
            suggestions = field.suggestions
        ) {
            field.callbacks.onValueSelected(it)
            // The owner is notified first, and then the local value is replaced directly, because
            // the remember key above only resets on an empty or non-empty flip.
            textState.value = TextFieldValue(
                text = it.suggestion,
                selection = TextRange(it.suggestion.length)
            )
        }
    }
}
