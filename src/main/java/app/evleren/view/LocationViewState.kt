package app.evleren.view

/**
 * onChangeLocation is nullable, so callers must check it before invoking; other callbacks are
 * always present.
 */
data class LocationViewState(
        val value: String,
        val hint: String,
        val location: Int,
        val isLoadingSuggestions: Boolean,
        val suggestions: List<Any>,
        val onChangeLocation: (() -> Unit)?,
        val onValueChanged: (String) -> Unit,
        val onValueSelected: (String) -> Unit,
        val onGoBack: () -> Unit
)
