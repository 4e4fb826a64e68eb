/*
 * Holds category filter rows, an error flag and the screen's action callbacks.
 */
package app.evleren.view

data class CategoryViewState(
        val categories: List<FilterViewState>,
        val hasError: Boolean,
        val onSelectAll: () -> Unit,
        val onContinue: () -> Unit,
        val onNoMatch: () -> Unit,
        val onGoBack: () -> Unit
)
