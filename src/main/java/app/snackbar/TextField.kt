/*
 * Holds everything a text input needs in one value: its state (the text, an optional error string
 * resource and a loading flag), the callbacks it fires, and a list of location suggestions that
 * defaults to empty.
 */
package app.snackbar

import androidx.annotation.StringRes
import app.location.LocationAction
import app.snackbar.TextField.TextFieldCallbacks
import app.snackbar.TextField.TextFieldState

data class TextField(
    val state: TextFieldState,
    val callbacks: TextFieldCallbacks,
    val suggestions: List<LocationAction> = emptyList(),
) {

    /**
     * Builds from plain text only: no error, not loading, and no suggestions.
     */
    constructor(value: String, callbacks: TextFieldCallbacks) : this(
        state = TextFieldState(value),
        callbacks = callbacks
    )

    data class TextFieldState(
        val value: String = "",
        @StringRes val errorMessageResId: Int? = null,
        val loading: Boolean = false,
    )

    data class TextFieldCallbacks(
        val onValueChanged: (String) -> Unit,
        val onFocus: () -> Unit = {},
        val onFocusLost: () -> Unit = {},
        val onValueSelected: (LocationAction.Match) -> Unit = {},
        // A pick from a list that is not a location match, such as a phone country.
        val onItemSelected: (Any) -> Unit = {},
    )
}
