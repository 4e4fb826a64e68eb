package app.snackbar

import androidx.annotation.StringRes
import app.snackbar.TextField.Callbacks
import app.snackbar.TextField.State

data class TextField(
    val state: State,
    val callbacks: Callbacks,
    val suggestions: List<Jobs> = emptyList(),
) {

    /**
     * Starts with no error message, not loading and no suggestions; only the value is given.
     */
    constructor(value: String, callbacks: Callbacks) : this(
        state = State(value),
        callbacks = callbacks
    )

    data class State(
        val value: String = "",
        @StringRes val errorMessageResId: Int? = null,
        val loading: Boolean = false,
    )

    data class Callbacks(
        val onValueChanged: (String) -> Unit,
        val onFocus: () -> Unit = {},
        val onFocusLost: () -> Unit = {},
        val onValueSelected: (Jobs) -> Unit = {},
    )
}
