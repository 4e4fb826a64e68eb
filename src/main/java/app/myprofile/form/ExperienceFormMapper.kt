/*
 * Builds the single view state for the work-experience create/edit screen from a form snapshot,
 * the industry catalog, job-title suggestions, validation results and interaction flags.
 * toFormState is the only public entry: it calls toIndustryGroups to copy the catalog and
 * hasValidationError, which combines three private checks, to set fallbackToRoleSelection. Each UI
 * callback is bound directly to a view-model method reference. The mapper holds no state, so each
 * call rebuilds everything from its arguments alone.
 */
package app.myprofile.form

import app.profile.IndustryCatalog
import app.profile.SuggestionWithIndustry
import app.shifts.WorkExperienceFormData
import app.shifts.WorkExperienceValidationResult
import app.snackbar.TextField
import app.snackbar.TextField.TextFieldCallbacks
import app.snackbar.TextField.TextFieldState
import com.dorvodex.android.features.myprofile.presentation.WorkExperienceFieldsInteractionState
import com.dorvodex.android.features.myprofile.presentation.WorkExperienceViewModel
import profile.view.CreateEditWorkExperienceViewState
import profile.view.SelectionItem

/**
 * Has no fields, so one instance can be reused across any number of calls.
 */
class ExperienceFormMapper {

    private fun toIndustryGroups(catalog: IndustryCatalog?): List<WorkExperienceFormData.Industry> {
        // A null catalog or a null industries list falls through to orEmpty and gives an empty
        // list; otherwise each industry and its roles keep the same id and display name.
        return catalog?.industries?.map { localized ->
            WorkExperienceFormData.Industry(
                id = localized.id,
                displayName = localized.displayName,
                roles = localized.roles.map { role ->
                    WorkExperienceFormData.Role(
                        id = role.id,
                        displayName = role.displayName
                    )
                }
            )
        }.orEmpty()
    }

    /**
     * The three checks short-circuit left to right. Example: a non-empty title with no selected
     * industry makes hasUnmatchedCustomRole true, whether or not any suggestion matches the title.
     */
    private fun hasValidationError(
        jobTitleSuggestions: List<SuggestionWithIndustry>,
        formData: WorkExperienceFormData
    ) = hasMatchingJobTitle(jobTitleSuggestions, formData) ||
            hasUnmatchedCustomRole(formData) ||
            isJobTitleUnmatched(jobTitleSuggestions, formData)

    /**
     * An empty title never counts here, even when no industry is selected.
     */
    private fun hasUnmatchedCustomRole(formData: WorkExperienceFormData) =
        formData.selectedJobTitle.isNotEmpty() &&
                formData.selectedIndustry == null


    /**
     * With an empty suggestion list, any non-empty title counts as unmatched. An empty title never
     * counts.
     */
    private fun isJobTitleUnmatched(
        list: List<SuggestionWithIndustry>,
        formData: WorkExperienceFormData
    ) =
        formData.selectedJobTitle.isNotEmpty() &&
                list.none {
                    // Case is ignored, so a typed "nurse" matches a suggestion titled "Nurse".
                    it.jobTitle.equals(
                        formData.selectedJobTitle,
                        ignoreCase = true
                    )
                }

    /**
     * Unlike isJobTitleUnmatched, this check does not test for an empty title. An empty
     * selectedJobTitle therefore matches any suggestion whose jobTitle is also empty and whose
     * industryId is null.
     */
    private fun hasMatchingJobTitle(
        list: List<SuggestionWithIndustry>,
        formData: WorkExperienceFormData
    ) = list.any {
        // Both conditions must hold for the same suggestion: the title matches ignoring case, and
        // that suggestion has no industry.
        it.jobTitle.equals(
            formData.selectedJobTitle,
            ignoreCase = true
        ) && it.industryId == null
    }

    /**
     * Error messages are gated so they stay hidden until the user has interacted. The job-title,
     * industry and role errors appear only after formSubmitted. The company-name error appears
     * only after companyNameHasBeenFocused, and the date error only after dateHasBeenFocused. A
     * missing role or industry gives SelectionItems with empty strings. selectedRoleIsOther is
     * true only when the role id is exactly "other", and it is false when no role is selected.
     */
    fun toFormState(
        viewModel: WorkExperienceViewModel,
        formData: WorkExperienceFormData,
        catalog: IndustryCatalog?,
        jobTitleSuggestions: List<SuggestionWithIndustry>,
        formValidation: WorkExperienceValidationResult,
        fieldInteractionState: WorkExperienceFieldsInteractionState
    ) = CreateEditWorkExperienceViewState(
        isEditingExperience = formData.isEditing,
        fallbackToRoleSelection = hasValidationError(jobTitleSuggestions, formData),
        jobTitle = SelectionItem(formData.selectedRole?.id.orEmpty(), formData.selectedJobTitle),
        jobTitleErrorMessage = formValidation.jobTitleErrorMessage.takeIf { fieldInteractionState.formSubmitted },
        industries = toIndustryGroups(catalog),
        selectedIndustry =
            SelectionItem(
                formData.selectedIndustry?.id.orEmpty(),
                formData.selectedIndustry?.displayName.orEmpty()
            ),
        selectedIndustryErrorMessage =
            formValidation.selectedIndustryErrorMessage.takeIf { fieldInteractionState.formSubmitted },
        onIndustrySelected = { viewModel.selectIndustry(it.id) },
        selectedRole =
            SelectionItem(
                formData.selectedRole?.id.orEmpty(),
                formData.selectedRole?.displayName.orEmpty()
            ),
        selectedRoleErrorMessage =
            formValidation.selectedJobTitleErrorMessage.takeIf { fieldInteractionState.formSubmitted },
        selectedRoleIsOther = formData.selectedRole?.id == "other",
        onJobTitleSelected = { viewModel.selectRole(it.id) },
        companyName =
            TextField(
                state =
                    TextFieldState(
                        value = formData.companyName,
                        errorMessageResId =
                            formValidation.companyNameErrorMessage.takeIf { fieldInteractionState.companyNameHasBeenFocused }
                    ),
                callbacks =
                    TextFieldCallbacks(
                        onValueChanged = viewModel::setTitle,
                        onFocusLost = viewModel::markSubmitAttempted
                    )
            ),
        isCurrentJob = formData.isCurrentJob,
        onIsCurrentJobToggle = viewModel::setCurrent,
        startExperienceDate = formData.startDate,
        endExperienceDate = formData.endDate,
        onStartDateChange = viewModel::setStartDate,
        onEndDateChange = viewModel::setEndDate,
        dateErrorMessage =
            formValidation.dateErrorMessage.takeIf { fieldInteractionState.dateHasBeenFocused },
        workSummary =
            TextField(
                TextFieldState(value = formData.workSummary),
                callbacks =
                    TextFieldCallbacks(
                        onValueChanged = viewModel::setDescription,
                        onFocusLost = viewModel::refreshState
                    )
            ),
        onSaveExperienceClick = viewModel::submitNewExperience,
        onEditExperienceClick = viewModel::submitUpdatedExperience,
        onDeleteExperienceClick = viewModel::deleteExperience,
        onSelectMatchingRoleClick = viewModel::openRoleEditor,
        onSelectMatchingJobTitleClick = viewModel::openIndustryEditor,
        onClearRoleSelectionClick = viewModel::clearIndustrySelection,
        onClearJobTitleSelectionClick = viewModel::clearRoleSelection,
    )

}
