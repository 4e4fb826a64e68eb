/*
 * Lists the profile form's sections and maps a validation result to a single section that holds an
 * error.
 */
package profile.view

import app.profile.ProfileValidationResult

enum class ProfileSection {
    CallOut,
    FirstName,
    LastName,
    Phone,
    Address,
    AboutMe,
    Citizenship,
    WorkRights,
    HighestEducation,
    DateOfBirth,
    Gender,
    WorkExperience,
    JobType,
    RolePreferences,
    ShiftAvailability,
    Privacy,
    Resume,
    FormControl,
    FormError;

    companion object {
        /**
         * Checks run in the order written and the first match wins, so with both phone and aboutMe
         * errors the result is Phone. Role and work-experience errors both map to WorkExperience.
         * Resume is picked whenever resumeUploaded is non-null. Returns null when no listed field
         * is set, and CallOut, DateOfBirth, Gender, JobType, FormControl and FormError are never
         * returned here.
         */
        fun sectionOf(result: ProfileValidationResult): ProfileSection? = when {
            result.firstNameErrorMessage != null -> FirstName
            result.lastNameErrorMessage != null -> LastName
            result.phoneErrorMessage != null -> Phone
            result.addressErrorMessage != null -> Address
            result.roleErrorMessage != null -> WorkExperience
            result.citizenshipCountryErrorMessage != null -> Citizenship
            result.workRightsSelectionErrorMessage != null -> WorkRights
            result.highestEducationErrorMessage != null -> HighestEducation
            result.aboutMeErrorMessage != null -> AboutMe
            result.workExperienceErrorMessage != null -> WorkExperience
            result.rolePreferenceErrorMessage != null -> RolePreferences
            result.shiftAvailabilityErrorMessage != null -> ShiftAvailability
            result.privacySelectionErrorMessage != null -> Privacy
            result.resumeUploaded != null -> Resume
            else -> null
        }
    }
}
