/*
 * Models the profile screen as exactly one of three states: loading, an error screen, or the
 * create/edit form. The form state bundles each section's view state with the functions the UI
 * calls on submit, cancel and role-date changes. The view can then render from a single value and
 * send user actions back through those callbacks. fieldsOrder gives the order of the sections, and
 * errorAtFieldType names the section in error, or is null.
 */
package profile.view

import androidx.annotation.StringRes
import Oe.ErrorScreenViewState
import app.profile.WorkExperiences
import app.shifts.ShiftAvailabilityViewState
import app.snackbar.TextField
import java.time.LocalDate

sealed class ProfileState {
    /**
     * Loading is a data object, so it carries no data and every reference is the same instance.
     */
    data object Loading : ProfileState()
    data class Error(val errorState: ErrorScreenViewState) : ProfileState()
    /**
     * Flags that default to false, such as showAboutMe, showWorkExperience, showRolePreferences
     * and isSubmitInProgress, stay false unless a caller sets them.
     */
    data class CreateEditProfile(
        val fieldsOrder: List<ProfileSection>,
        val firstName: TextField,
        val lastName: TextField,
        val phone: TextField,
        val address: TextField,
        val role: TextField,
        val showShiftAvailability: Boolean,
        val privacyChoice: ChoiceGroupViewState,
        val workRightsChoice: ChoiceGroupViewState,
        val jobTypeChoice: JobTypeViewState,
        val highestEducation: HighestEducationViewState,
        val gender: GenderViewState,
        val currentDate: String,
        @StringRes val jobLocationResId: Int,
        val resumeOptional: Boolean,
        val resumeViewState: FileUploadState,
        val onSubmitTapped: Function0<Unit>,
        val onCancelTapped: Function0<Unit>,
        val isProfileFailed: Boolean = false,
        val phoneNumberCountryList: List<PhoneNumberCountry>,
        val defaultPhoneNumberCountry: PhoneNumberCountry,
        val isSubmitInProgress: Boolean = false,
        val isRoleTitleValid: Boolean,
        val shiftAvailabilityViewState: ShiftAvailabilityViewState,
        val showAboutMe: Boolean = false,
        val aboutMe: TextField,
        val onRoleDateChange: Function1<LocalDate?, Unit>,
        val dobView: DobViewState,
        val citizenshipView: CitizenshipViewState,
        val workExperiences: WorkExperiences,
        val showWorkExperience: Boolean = false,
        val rolePreferencesSearchFieldViewState: RolePreferencesSearchFieldViewState,
        val showRolePreferences: Boolean = false,
        val errorAtFieldType: ProfileSection? = null,
        @StringRes val primaryButtonText: Int
    ) : ProfileState()
}
