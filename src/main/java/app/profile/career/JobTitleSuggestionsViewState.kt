package app.profile.career

/**
 * Represents the job titles to be shown
 * @property jobTitles A list of [Suggestion]s
 */
data class JobTitleSuggestionsViewState(
    val jobTitles: List<Suggestion>
) {

    /**
     * One selectable title from the suggestion list. A null matchingRange means no part of the
     * title is marked as matching the query.
     */
    data class JobTitleSuggestion(
        val title: String,
        val roleId: String,
        val isSelected: Boolean,
        val onSelection: () -> Unit,
        val matchingRange: IntRange?
    ) : Suggestion()

    /**
     * Lets the user keep the typed query as the job title.
     */
    data class CustomJobTitleSuggestion(
        val query: String,
        val onSelection: () -> Unit
    ) : Suggestion()

    data object EmptySuggestion : Suggestion()

    sealed class Suggestion
}
