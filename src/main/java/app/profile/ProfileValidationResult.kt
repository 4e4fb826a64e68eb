/*
 * Holds one optional string resource id per profile form field as that field's error message,
 * where null means the field passed. The noErrors property combines them into a single pass or
 * fail answer.
 */
package app.profile

import androidx.annotation.StringRes

data class ProfileValidationResult(
    @StringRes val firstNameErrorMessage: Int?,
    @StringRes val lastNameErrorMessage: Int?,
    @StringRes val phoneErrorMessage: Int?,
    @StringRes val resumeUploaded: Int?,
    @StringRes val addressErrorMessage: Int?,
    @StringRes val roleErrorMessage: Int?,
    @StringRes val workRightsSelectionErrorMessage: Int?,
    @StringRes val highestEducationErrorMessage: Int?,
    @StringRes val privacySelectionErrorMessage: Int?,
    @StringRes val shiftAvailabilityErrorMessage: Int?,
    @StringRes val aboutMeErrorMessage: Int?,
    @StringRes val workExperienceErrorMessage: Int?,
    @StringRes val rolePreferenceErrorMessage: Int?,
    @StringRes val citizenshipCountryErrorMessage: Int?
) {
    /**
     * True only when all fourteen messages are null, so one non-null message makes the whole form
     * invalid. A field added to the class needs a matching check here, or its errors will be
     * ignored.
     */
    val noErrors
        get() = this@ProfileValidationResult.firstNameErrorMessage == null &&
                lastNameErrorMessage == null &&
                phoneErrorMessage == null &&
                resumeUploaded == null &&
                addressErrorMessage == null &&
                roleErrorMessage == null &&
                workRightsSelectionErrorMessage == null &&
                highestEducationErrorMessage == null &&
                privacySelectionErrorMessage == null &&
                shiftAvailabilityErrorMessage == null &&
                aboutMeErrorMessage == null &&
                workExperienceErrorMessage == null &&
                rolePreferenceErrorMessage == null &&
                citizenshipCountryErrorMessage == null
}
