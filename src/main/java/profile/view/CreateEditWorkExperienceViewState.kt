/*
 * Holds the complete state of the create or edit work experience screen: the current field values,
 * nullable error message ids shown beside the fields, and the callbacks the screen calls on each
 * user action. Because it is an immutable data class, a changed state can only be made with copy.
 */
package profile.view

import androidx.annotation.StringRes
import app.shifts.WorkExperienceFormData
import app.snackbar.TextField
import java.time.Instant

/**
 * The caller must supply every property that has no default, including all callbacks. The
 * selection items default to SelectionItem() and each error id defaults to null.
 */
data class CreateEditWorkExperienceViewState(
    val isEditingExperience: Boolean,
    val fallbackToRoleSelection: Boolean,
    val jobTitle: SelectionItem = SelectionItem(),
    @StringRes val jobTitleErrorMessage: Int? = null,
    val industries: List<WorkExperienceFormData.Industry>,
    val selectedIndustry: SelectionItem = SelectionItem(),
    val selectedIndustryErrorMessage: Int? = null,
    val onIndustrySelected: (SelectionItem) -> Unit,
    val selectedRole: SelectionItem = SelectionItem(),
    val selectedRoleErrorMessage: Int? = null,
    val selectedRoleIsOther: Boolean = false,
    val onJobTitleSelected: (SelectionItem) -> Unit,
    val companyName: TextField,
    val isCurrentJob: Boolean,
    val onIsCurrentJobToggle: (Boolean) -> Unit,
    val startExperienceDate: Instant?,
    val endExperienceDate: Instant?,
    val onStartDateChange: (Instant) -> Unit,
    val onEndDateChange: (Instant) -> Unit,
    val dateErrorMessage: Int? = null,
    val workSummary: TextField,
    val onSaveExperienceClick: () -> Unit,
    val onEditExperienceClick: () -> Unit,
    val onDeleteExperienceClick: () -> Unit,
    val onSelectMatchingRoleClick: () -> Unit,
    val onSelectMatchingJobTitleClick: () -> Unit,
    val onClearRoleSelectionClick: () -> Unit,
    val onClearJobTitleSelectionClick: () -> Unit,
)
