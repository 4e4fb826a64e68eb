/*
 * Renders a login text field backed by a `TextField` holder and keeps a local `TextFieldValue` so
 * the cursor position survives recomposition. Every edit goes to the holder's `onValueChanged`
 * callback before the local state is updated. When autofill types are given, the `autofill`
 * modifier registers a node, tracks the node's window bounds, and requests autofill on focus or
 * cancels it when focus leaves. Autofilled text is trimmed and applied the same way as typed text.
 * The holder's error resource both flags the field as errored and is shown as a caption below it.
 */
package app.loginform

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import app.snackbar.TextField
import theme.withRegularWeight

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun LoginFormFieldView(
    modifier: Modifier = Modifier,
    @StringRes labelRes: Int,
    fieldState: TextField,
    autofillTypes: List<AutofillType>? = null,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: (@Composable () -> Unit)? = null,
    isAutofill: MutableState<Boolean>,
    testTag: String? = null,
) {
    // Holds the focus state despite its name: `onFocusStateChanged` writes it, and the placeholder
    // reads it, so the placeholder shows only while the field is unfocused.
    val autofillFocused = remember { mutableStateOf(false) }
    val fieldValue = fieldState.state.value
    // Because this value is the only `remember` key, an outside change that keeps the value
    // non-empty, such as "ab" to "abc", leaves `textState` with its old text.
    val showHintWithLabel = fieldValue.isEmpty()
    // Recreated whenever the field switches between empty and non-empty, cursor placed at the end
    val textState = remember(showHintWithLabel) {
        mutableStateOf(TextFieldValue(fieldValue, selection = TextRange(fieldValue.length)))
    }
    // With null `autofillTypes`, no autofill node is registered and a plain `Modifier` is used
    // instead.
    val fieldModifier = autofillTypes?.let {
        Modifier.autofill(autofillTypes = autofillTypes) { result ->
            onAutofillInput(fieldState, isAutofill, textState, result)
        }
    } ?: Modifier

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {
        // The fully qualified name is needed because the imported `app.snackbar.TextField` holder
        // type shadows the Material composable.
        androidx.compose.material.TextField(
            value = textState.value,
            onValueChange = { onTextChanged(fieldState, textState, it) },
            modifier = fieldModifier
                .testTag(testTag.orEmpty())
                .onFocusChanged { onFocusStateChanged(autofillFocused, it) }
                .fillMaxWidth(),
            label = {
                Text(
                    text = stringResource(id = labelRes)
                )
            },
            placeholder = {
                if (!getAutofilled(autofillFocused)) {
                    Text(
                        text = stringResource(id = labelRes)
                    )
                }
            },
            trailingIcon = trailingIcon,
            isError = fieldState.state.errorMessageResId != null,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions
        )

        // `errorMessageResId` is converted with `toInt()` before being resolved as a string
        // resource.
        fieldState.state.errorMessageResId?.run {
            Text(
                text = stringResource(id = toInt()),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption.withRegularWeight()
            )
        }
    }
}

private fun getAutofilled(autofilled: MutableState<Boolean>): Boolean = autofilled.value

private fun onTextChanged(
    fieldState: TextField,
    textState: MutableState<TextFieldValue>,
    it: TextFieldValue
) {
    // The holder gets the raw text, and the local state gets the whole value, including selection
    // and composition.
    fieldState.callbacks.onValueChanged(it.text)
    setTextFieldValue(textState, it)
}

private fun onFocusStateChanged(autofilled: MutableState<Boolean>, it: FocusState) {
    setAutofilled(autofilled, it.isFocused)
}

private fun setAutofilled(autofilled: MutableState<Boolean>, value: Boolean) {
    autofilled.value = value
}

private fun setTextFieldValue(
    textState: MutableState<TextFieldValue>,
    value: TextFieldValue
) {
    textState.value = value
}

private fun onAutofillInput(
    fieldState: TextField,
    autofilled: MutableState<Boolean>,
    textState: MutableState<TextFieldValue>,
    result: String
) {
    // For example, " user " becomes "user", and the cursor is placed at index 4.
    val trimmed = result.trim()
    fieldState.callbacks.onValueChanged(trimmed)
    setTextFieldValue(textState, TextFieldValue(trimmed, selection = TextRange(trimmed.length)))
    // This writes to the caller's `isAutofill` state; nothing in this document sets it back to
    // false.
    autofilled.value = true
}

// Registers an autofill node for this element and requests autofill while it is focused
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun Modifier.autofill(
    autofillTypes: List<AutofillType>,
    onFill: ((String) -> Unit)
) = composed {
    val autofill = LocalAutofill.current
    // `onFill` receives the filled string for this node's autofill types.
    val autofillNode = AutofillNode(
        autofillTypes = autofillTypes,
        onFill = onFill
    )
    // Adding the node to the autofill tree is what lets a fill result be routed back to this
    // node's `onFill`.
    LocalAutofillTree.current += autofillNode

    this
        .onGloballyPositioned {
            // The node's bounding box is kept current with every layout pass, so an autofill
            // request uses the field's current position.
            autofillNode.boundingBox = it.boundsInWindow()
        }
        .onFocusChanged {
            // When no platform autofill is available, focus changes neither request nor cancel
            // anything.
            autofill?.run {
                if (it.isFocused) {
                    requestAutofillForNode(autofillNode)
                } else {
                    cancelAutofillForNode(autofillNode)
                }
            }
        }
}
