/*
 * Rebuilds the whole picker state on every call, with callbacks that capture the search text and
 * selection passed in. The custom entry keeps the selected role and industry, using empty strings
 * when nothing is selected. The error resource is always null here.
 */
package app.myprofile.form

import app.profile.SuggestionWithIndustry
import app.profile.career.JobTitleSelection
import app.profile.career.JobTitleSuggestionsViewState
import app.profile.career.JobTitleViewState
import app.profile.career.ProfileDialogCallbacks
import javax.inject.Inject

/**
 * Builds the job title picker's view state; typing goes to onMessage, a chosen title to
 * onConfirm(jobTitle, roleId, industryId), close to onDismiss.
 */
class JobTitleSuggestionMapper @Inject constructor() {

    /** No query, no suggestions, no error. */
    fun initialUiState(callbacks: ProfileDialogCallbacks): JobTitleViewState =
        mapUiState(callbacks, null, emptyList(), "")

    /**
     * The selected title is the default query. A typed text that is not exactly one of the
     * suggestions is offered first as a custom title, kept under the selected role; with nothing
     * to show the list holds one empty entry.
     */
    fun mapUiState(
        callbacks: ProfileDialogCallbacks,
        selectedJobTitle: JobTitleSelection?,
        suggestions: List<SuggestionWithIndustry>,
        searchText: String,
    ): JobTitleViewState {
        // A fresh list on every call, so no entry carries over from an earlier state.
        val jobTitles = mutableListOf<JobTitleSuggestionsViewState.Suggestion>()
        // Blank text adds no custom entry, and the comparison ignores case over the whole title:
        // "developer" matches a "Developer" suggestion, so no custom entry is added, but "dev"
        // does not.
        if (searchText.isNotBlank() && suggestions.none { it.jobTitle.equals(searchText, ignoreCase = true) }) {
            jobTitles += JobTitleSuggestionsViewState.CustomJobTitleSuggestion(searchText) {
                callbacks.onConfirm(searchText, selectedJobTitle?.roleId ?: "", selectedJobTitle?.industryId ?: "")
            }
        }
        // A suggestion with no match gets a null range, which also happens whenever the search
        // text is empty.
        suggestions.forEach { suggestion ->
            val matchStart =
                if (searchText.isEmpty()) -1 else suggestion.jobTitle.indexOf(searchText, ignoreCase = true)
            // isSelected needs both the title and the role to match, so the same title under
            // another role is not marked; a missing industry id is sent to onConfirm as an empty
            // string.
            jobTitles += JobTitleSuggestionsViewState.JobTitleSuggestion(
                title = suggestion.jobTitle,
                roleId = suggestion.roleId,
                isSelected = selectedJobTitle?.jobTitle == suggestion.jobTitle &&
                    selectedJobTitle.roleId == suggestion.roleId,
                onSelection = {
                    callbacks.onConfirm(suggestion.jobTitle, suggestion.roleId, suggestion.industryId ?: "")
                },
                matchingRange = if (matchStart < 0) null else matchStart..matchStart + searchText.length,
            )
        }
        // Reached only with blank text and an empty suggestion list, since any non-blank text that
        // matches no title adds the custom entry.
        if (jobTitles.isEmpty()) jobTitles += JobTitleSuggestionsViewState.EmptySuggestion
        return JobTitleViewState(
            defaultQuery = selectedJobTitle?.jobTitle,
            onDismiss = callbacks::onDismiss,
            onJobTitleTextChange = callbacks::onMessage,
            jobTitleSuggestions = JobTitleSuggestionsViewState(jobTitles),
            errorMessageResId = null,
        )
    }
}
