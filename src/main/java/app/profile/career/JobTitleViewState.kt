package app.profile.career

/**
 * Represents the view's UI component
 * @property defaultQuery The initial query text, if applicable. If this is null, it represents
 * that there is no default.
 * @property onDismiss Nav action generated to dismiss the current screen.
 * @property onJobTitleTextChange Action generated when the text in the job title field changes.
 * @property jobTitleSuggestions Content for the job title suggestions field.
 * @property errorMessageResId An error message for when the user can't save.
 * If this is null, there is no error message, and the user should be able to save.
 */
data class JobTitleViewState(
    val defaultQuery: String?,
    val onDismiss: () -> Unit,
    val onJobTitleTextChange: (String) -> Unit,
    val jobTitleSuggestions: JobTitleSuggestionsViewState,
    val errorMessageResId: Int?
)
