/*
 * Holds the state of a job-title search: suggestions built from industry roles and job titles, a
 * search text that filters them, and the chosen title. The three state flows are combined into a
 * single UI state through the mapper, which gets the view model itself as its callback target.
 * Suggestions must be loaded with updateSuggestions before searching, or filtering runs over an
 * empty list. Confirm and dismiss leave through the events flow as one-shot signals.
 */
package com.dorvodex.android.features.myprofile.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.myprofile.form.JobTitleSuggestionMapper
import app.profile.JobTitleMapper
import app.profile.SuggestionWithIndustry
import app.profile3.JobRole
import app.profile.career.JobTitleSelection
import app.profile.career.ProfileDialogCallbacks
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class JobTitleSelectionViewModel(
    private val getSuggestionsWithIndustry: JobTitleMapper,
    private val mapper: JobTitleSuggestionMapper
) : ViewModel(), ProfileDialogCallbacks {

    /**
     * With one buffer slot and DROP_OLDEST, tryEmit never fails; an unread event is replaced by
     * the newer one.
     */
    val events = MutableSharedFlow<JobTitleSearchEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Unfiltered source; visibleSuggestions holds only the subset that matches the current search
     * text.
     */
    private var allSuggestions: List<SuggestionWithIndustry> = emptyList()
    private val visibleSuggestions = MutableStateFlow<List<SuggestionWithIndustry>>(emptyList())
    private val selectedJobTitle: MutableStateFlow<JobTitleSelection?> = MutableStateFlow(null)
    private val searchText = MutableStateFlow("")
    /**
     * Eager sharing gives uiState a value before anyone collects, starting from the mapper's
     * initial state.
     */
    val uiState = combine(
        visibleSuggestions,
        selectedJobTitle,
        searchText
    ) { suggestions, selectedJobTitle, searchText ->
        mapper.mapUiState(this, selectedJobTitle, suggestions, searchText)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, mapper.initialUiState(this))

    /**
     * Case-insensitive substring match, so "dev" keeps "Android Developer"; an empty text keeps
     * every suggestion.
     */
    override fun onMessage(text: String) {
        searchText.value = text
        visibleSuggestions.value = allSuggestions.filter { suggestion ->
            suggestion.jobTitle.contains(text, ignoreCase = true)
        }
    }

    /**
     * Selecting a title also refilters by its text; null resets the search to empty and shows all
     * suggestions.
     */
    fun selectJobTitle(jobTitle: JobTitleSelection?) {
        selectedJobTitle.value = jobTitle
        onMessage(jobTitle?.jobTitle ?: "")
    }

    fun updateSuggestions(
        industryRoles: List<IndustryRoleData>,
        jobTitles: List<JobRole>
    ) {
        val newValues = getSuggestionsWithIndustry.mapJobTitles(industryRoles, jobTitles)
        this.visibleSuggestions.value = newValues
        // Replacing both lists drops any earlier filter, while searchText keeps its old value
        // until the next onMessage.
        this.allSuggestions = newValues
    }

    override fun onConfirm(jobTitle: String, roleId: String, industryId: String) {
        val jobTitleSelection = JobTitleSelection(roleId, industryId, jobTitle)

        this.selectedJobTitle.value = jobTitleSelection
        events.tryEmit(JobTitleSearchEvent.JobTitleChosen(jobTitle, roleId, industryId))
    }

    override fun onDismiss() {
        events.tryEmit(JobTitleSearchEvent.DismissSearch)
    }
}
