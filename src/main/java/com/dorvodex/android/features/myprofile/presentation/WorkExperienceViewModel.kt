/*
 * Keeps the data of one work-experience form, checks it with the validator after every change and
 * publishes a rendered view state built by the mapper. Each public mutator changes formData or
 * formFlags and then calls refreshForm, which writes the form and the selected index to the saved
 * state handle before it rebuilds the Compose state. attach must run before any refreshing call,
 * because the lateinit savedStateHandle and parent are read there. A locale flow drives the
 * loading of the industry catalog and job-title suggestions, navigation requests go out on
 * eventChannel, and submissions run in the parent's viewModelScope.
 */
package com.dorvodex.android.features.myprofile.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.profile.career.JobTitleSelection
import app.profile.career.RoleCategorySelection
import app.shifts.WorkExperienceFormData
import app.shifts.WorkExperienceValidationResult
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.myprofile.form.ExperienceFormMapper
import app.profile.IndustryCatalog
import app.profile.JobListLoader
import app.profile.JobTitleMapper
import app.profile.LocalizedIndustry
import app.profile.LocalizedRoleProvider
import app.profile.RoleSorter
import app.profile.SuggestionWithIndustry
import app.profile.WorkExperiences
import search.mapping.SearchFormMapper
import profile.view.CreateEditWorkExperienceViewState
import java.time.Instant
import java.util.Locale

class WorkExperienceViewModel(
    private val mapper: ExperienceFormMapper,
    private val validator: SearchFormMapper,
    private val getIndustriesAndRoles: LocalizedRoleProvider,
    private val filterAndOrderIndustriesAndRolesUseCase: RoleSorter,
    private val getJobTitles: JobListLoader,
    private val getJobTitleSuggestionWithIndustry: JobTitleMapper,
) {

    /**
     * tryEmit on this flow always succeeds: a second event replaces one that a collector has not
     * yet taken, and events emitted while nothing collects are lost because there is no replay.
     */
    val eventChannel: MutableSharedFlow<JobTitleSelectionEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private lateinit var savedStateHandle: SavedStateHandle
    private lateinit var parent: CreateEditProfileViewModel
    /**
     * Being a StateFlow, setting a locale equal to the current one does not emit again, so the
     * catalog is not reloaded.
     */
    private val localeState = MutableStateFlow(Locale.getDefault())
    private var formData = WorkExperienceFormData()
    /**
     * Position in the parent's experience list that update and delete act on; it is saved and
     * restored together with the form.
     */
    private var selectedIndex = 0

    /**
     * Passed to the mapper together with the validation result; the two submit methods replace it
     * with allFieldsInteracted.
     */
    private var formFlags = WorkExperienceFieldsInteractionState()

    /**
     * These two start empty and are filled by the locale collector in attach; until then
     * findIndustryForm returns null.
     */
    private var suggestions: List<SuggestionWithIndustry> = emptyList()
    private var industryData: IndustryCatalog? = null
    /**
     * Calls the mapper directly instead of refreshForm, which would read savedStateHandle before
     * attach has set it.
     */
    private val uiState: MutableState<CreateEditWorkExperienceViewState> =
        mutableStateOf(
            mapper.toFormState(this, formData, industryData, suggestions, validateForm(), formFlags)
        )

    /**
     * Resets only the form and its flags; selectedIndex, the catalog and the suggestions stay as
     * they are.
     */
    private fun clearForm() {
        formData = WorkExperienceFormData()
        formFlags = WorkExperienceFieldsInteractionState()
        refreshForm()
    }

    private fun updateUiState(value: CreateEditWorkExperienceViewState) {
        uiState.value = value
    }

    /**
     * attach reads these same two keys back, so renaming one breaks restoring.
     */
    private fun saveFormState() {
        savedStateHandle["work_experience_form_data"] = formData
        savedStateHandle["work_experience_selected_index"] = selectedIndex
    }

    private fun refreshForm() {
        saveFormState()
        updateUiState(
            mapper.toFormState(
                viewModel = this,
                formData = formData,
                catalog = industryData,
                jobTitleSuggestions = suggestions,
                formValidation = validateForm(),
                fieldInteractionState = formFlags,
            )
        )
    }

    /**
     * requireNotNull throws IllegalArgumentException and !! throws NullPointerException when a
     * field is missing; both callers reach this only after validation reports the form as valid.
     */
    private fun buildExperience(): WorkExperiences.Experience =
        WorkExperiences.Experience(
            selectedJobTitle = formData.selectedJobTitle,
            selectedIndustryId = requireNotNull(formData.selectedIndustry).id,
            selectedRoleId = requireNotNull(formData.selectedRole).id,
            companyName = formData.companyName,
            startDate = formData.startDate!!,
            isCurrentJob = formData.isCurrentJob,
            endDate = formData.endDate,
            workSummary = formData.workSummary,
        )

    /**
     * A null entry gives null; otherwise roles are copied in catalog order with only id and
     * display name.
     */
    private fun toIndustryForm(localizedIndustry: LocalizedIndustry?): WorkExperienceFormData.Industry? =
        localizedIndustry?.let {
            WorkExperienceFormData.Industry(
                id = it.id,
                displayName = it.displayName,
                roles =
                    it.roles.map { role ->
                        WorkExperienceFormData.Role(
                            id = role.id,
                            displayName = role.displayName,
                        )
                    },
            )
        }

    /**
     * Returns null when the catalog is not loaded yet or no industry has this id.
     */
    private fun findIndustryForm(industryId: String): WorkExperienceFormData.Industry? =
        toIndustryForm(
            industryData?.industries?.firstOrNull { industry -> industry.id == industryId }
        )

    private fun validateForm(): WorkExperienceValidationResult = validator.toSearchState(formData)

    // Public methods for updating the state

    fun setCurrent(isCurrent: Boolean) {
        // Marking the job as current drops any end date; unmarking leaves the end date empty until
        // it is set again.
        formData.isCurrentJob = isCurrent
        if (isCurrent) {
            formData.endDate = null
        }
        refreshForm()
    }

    fun setTitle(newValue: String) {
        formData.companyName = newValue
        refreshForm()
    }

    fun markSubmitAttempted() {
        formFlags = formFlags.copy(companyNameHasBeenFocused = true)
        refreshForm()
    }

    fun setEndDate(instant: Instant?) {
        formData.endDate = instant
        refreshForm()
    }

    fun selectRole(roleId: String) {
        // Looks only inside the selected industry, so with no industry or an unknown id the role
        // becomes null.
        formData.selectedRole =
            formData.selectedIndustry?.roles?.firstOrNull { role -> role.id == roleId }
        refreshForm()
    }

    fun selectIndustry(industryId: String) {
        // Clear selected role if we change industry.
        if (formData.selectedIndustry?.id != industryId) {
            formData.selectedRole = null
        }
        // For example, with industry A and role r1 chosen, selecting A again keeps r1 while
        // selecting B clears it; an id missing from the catalog leaves the industry null.
        formData.selectedIndustry = findIndustryForm(industryId)
        refreshForm()
    }

    fun setCompanyName(newValue: String) {
        formData.selectedJobTitle = newValue
        // Only an empty value also clears industry and role; any other text leaves them unchanged.
        if (newValue.isEmpty()) {
            formData.selectedIndustry = null
            formData.selectedRole = null
        }
        refreshForm()
    }

    fun setStartDate(instant: Instant?) {
        // Reads the last rendered state rather than formData, so the flag follows what the screen
        // last showed.
        if (uiState.value.isCurrentJob) {
            formFlags = formFlags.copy(dateHasBeenFocused = true)
        }
        formData.startDate = instant
        refreshForm()
    }

    fun setDescription(newValue: String) {
        formData.workSummary = newValue
        refreshForm()
    }

    fun refreshState() {
        refreshForm()
    }

    fun submitNewExperience() {
        // All fields are flagged and rendered first, so an invalid form shows its full validation
        // and stays open; only a valid one is added, closed and cleared.
        formFlags = WorkExperienceFieldsInteractionState.allFieldsInteracted
        refreshForm()
        parent.viewModelScope.launch {
            val newState = validateForm()
            if (newState.isValid) {
                parent.addWorkExperience(experience = buildExperience())
                eventChannel.tryEmit(JobTitleSelectionEvent.Back)
                clearForm()
            }
        }
    }

    fun openIndustryEditor() {
        // Missing role or industry ids are sent as empty strings; the job title field is flagged
        // only after the event is emitted.
        eventChannel.tryEmit(
            JobTitleSelectionEvent.SelectMatchingJobTitle(
                preselectedJobTitle =
                    JobTitleSelection(
                        roleId = formData.selectedRole?.id ?: "",
                        industryId = formData.selectedIndustry?.id ?: "",
                        jobTitle = formData.selectedJobTitle,
                    )
            )
        )
        formFlags = formFlags.copy(jobTitleHasBeenFocused = true)
        refreshForm()
    }

    fun openRoleEditor() {
        // A preselection is sent only when both role and industry are set; otherwise it is null,
        // and neither flags nor the view state change.
        eventChannel.tryEmit(
            JobTitleSelectionEvent.SelectMatchingRole(
                preselectedRole =
                    formData.selectedRole
                        ?.let { role -> formData.selectedIndustry?.let { industry -> role to industry } }
                        ?.let { (role, industry) ->
                            RoleCategorySelection(
                                roleId = role.id,
                                industryId = industry.id,
                            )
                        }
            )
        )
    }

    fun submitUpdatedExperience() {
        // Same flow as submitNewExperience, but the parent replaces the entry at selectedIndex
        // instead of adding one.
        formFlags = WorkExperienceFieldsInteractionState.allFieldsInteracted
        refreshForm()

        parent.viewModelScope.launch {
            val newState = validateForm()
            if (newState.isValid) {
                parent.updateWorkExperience(selectedIndex, buildExperience())
                eventChannel.tryEmit(JobTitleSelectionEvent.Back)
                clearForm()
            }
        }
    }

    // Read-only access to the current view state

    fun getUiState(): CreateEditWorkExperienceViewState = uiState.value

    // Binds this form to its parent view model and saved state

    fun attach(parent: CreateEditProfileViewModel, savedStateHandle: SavedStateHandle) {
        this.parent = parent
        this.savedStateHandle = savedStateHandle
        // The saved index and form are read before anything calls refreshForm, which saves the
        // current ones; the catalog load below can refresh at once when the catalog is cached. The
        // restored index needs no refresh because the mapper never reads it; a restored form
        // replaces the current one and is re-rendered.
        savedStateHandle.get<Int>("work_experience_selected_index")?.let {
            selectedIndex = it
        }

        savedStateHandle.get<WorkExperienceFormData>("work_experience_form_data")?.let {
            formData = it
            refreshForm()
        }

        // Collecting a StateFlow delivers the current locale at once, so the catalog loads on
        // attach and again on every distinct locale for as long as the parent scope lives.
        parent.viewModelScope.launch {
            localeState.collect { locale ->
                industryData = getIndustriesAndRoles.getRolesForLocale(locale = locale)
                if (industryData != null) {
                    val allRoles =
                        filterAndOrderIndustriesAndRolesUseCase
                            .flattenRoles(localizedRoles = industryData!!, dedup = true)
                    val allJobs = getJobTitles.fetchJobList(true)
                    suggestions =
                        getJobTitleSuggestionWithIndustry
                            .mapJobTitles(industryAndRoles = allRoles, jobTitleSuggestions = allJobs)
                    refreshForm()
                } else {
                    // With no catalog, the previous suggestions are kept and the form is rendered
                    // without industries.
                    refreshForm()
                }
            }
        }
    }

    fun onLocaleChanged(locale: Locale) {
        localeState.value = locale
        // Only an edit in progress is cleared; a new entry keeps what was typed, and Show is
        // emitted either way.
        if (formData.isEditing) {
            clearForm()
        }
        eventChannel.tryEmit(JobTitleSelectionEvent.Show)
    }

    fun onCancel() {
        eventChannel.tryEmit(JobTitleSelectionEvent.Back)
        clearForm()
    }

    /**
     * Unlike clearIndustrySelection, this also empties the job title.
     */
    fun clearRoleSelection() {
        formData.selectedJobTitle = ""
        formData.selectedRole = null
        formData.selectedIndustry = null
        refreshForm()
    }

    fun clearIndustrySelection() {
        formData.selectedRole = null
        formData.selectedIndustry = null
        refreshForm()
    }

    fun deleteExperience() {
        // Removes the entry at selectedIndex without validating the form.
        parent.removeWorkExperience(selectedIndex)
        eventChannel.tryEmit(JobTitleSelectionEvent.Back)
        clearForm()
    }

    fun editExperience(locale: Locale, index: Int, experience: WorkExperiences.Experience) {
        // The catalog reload this may start runs asynchronously, so the lookups below use whatever
        // catalog is already loaded; without one, industry and role end up null.
        localeState.value = locale

        selectedIndex = index
        formData.isEditing = true

        formData.selectedJobTitle = experience.selectedJobTitle
        formData.selectedIndustry = findIndustryForm(experience.selectedIndustryId)
        // The role is matched only within the industry found above, so an industry that cannot be
        // found also leaves the role null.
        formData.selectedRole =
            formData.selectedIndustry?.roles?.firstOrNull { role ->
                role.id == experience.selectedRoleId
            }

        formData.companyName = experience.companyName
        formData.isCurrentJob = experience.isCurrentJob
        // A missing summary becomes an empty string, and formFlags is not reset here, so flags
        // from earlier use carry over.
        formData.workSummary = experience.workSummary ?: ""
        formData.startDate = experience.startDate
        formData.endDate = experience.endDate

        refreshForm()

        // Send the event once the form is bound to the selected experience
        eventChannel.tryEmit(JobTitleSelectionEvent.Show)
    }
}
