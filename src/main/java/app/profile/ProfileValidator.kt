/*
 * Checks a filled-in profile form by running one validator per field and packing the messages into
 * a ProfileValidationResult. The phone check uses the injected number validator, and the others
 * are called statically. Feature flags then decide which optional fields may report errors. A
 * disabled feature's error becomes null, so that field can never block the form.
 */
package app.profile

import app.validators.AboutMeValidator
import app.validators.AddressValidator
import app.validators.CitizenshipValidator
import app.validators.FirstNameValidator
import app.validators.HighestEducationValidator
import app.validators.LastNameValidator
import app.validators.PhoneNumberValidator
import app.validators.PhoneValidator
import app.validators.PrivacyValidator
import app.validators.ResumeValidator
import app.validators.RolePreferenceValidator
import app.validators.RoleValidator
import app.validators.ShiftValidator
import app.validators.WorkExperienceValidator
import app.validators.WorkRightsValidator
import app.shifts.DeepenProfileEnabledFeatures

class ProfileValidator(
    private val phoneNumberValidator: PhoneNumberValidator,
    private val features: DeepenProfileEnabledFeatures
) {
    /**
     * Every validator runs on each call, even for disabled features. Only the final mapping
     * filters by flag, so a validator must cope with data for fields that are switched off.
     */
    fun validate(data: ValdaTiaFormData): ProfileValidationResult {
        val firstNameError = FirstNameValidator.validate(data.firstName)
        val lastNameError = LastNameValidator.validate(data.lastName)
        // This is the only check that uses the injected phoneNumberValidator. It receives the
        // country code, dialing code and number together rather than the number alone.
        val phoneError =
            PhoneValidator.validate(
                phoneNumberValidator,
                data.countryCode,
                data.dialingCode,
                data.phoneNumber
            )
        // The resume flag works the other way round from the rest. This error is kept only when
        // isOptionalResumeEnabled is false. When it is true, the message is dropped even if a
        // resume is missing.
        val resumeError = ResumeValidator.validate(data.resumeUploaded)
        // Besides the address text, this check receives the coordinate and whether the location
        // was picked as a selection.
        val addressError = AddressValidator.validate(
            data.address,
            data.addressCoordinate,
            data.isSelectedLocation
        )
        val roleError = RoleValidator.validate(data.role)
        val workRightError = WorkRightsValidator.validate(data.workRightsSelection)
        val privacyError = PrivacyValidator.validate(data.privacySelection)
        // The shift check takes both the any-time choice and the specific shift time.
        val shiftError = ShiftValidator.validate(
            data.anyTimeShiftSelected,
            data.specificShiftTime
        )
        val aboutMeError = AboutMeValidator.validate(
            data.aboutMe
        )
        val workExperienceError = WorkExperienceValidator.validate(data.workExperiences)
        val rolePreferenceError = RolePreferenceValidator.validate(data.selectedRoles)
        val citizenshipCountryError = CitizenshipValidator.validate(data.citizenshipCountryCode)
        // First name, last name, phone, address, role, work rights and privacy errors are always
        // reported. Shift, about me, work experience, role preferences, citizenship and highest
        // education count only when their feature flag is on.
        val highestEducationError = HighestEducationValidator.validate(data.highestEducationSelection)

        // Errors of fields whose feature is off are dropped
        return ProfileValidationResult(
            firstNameErrorMessage = firstNameError,
            lastNameErrorMessage = lastNameError,
            phoneErrorMessage = phoneError,
            resumeUploaded = if (!features.isOptionalResumeEnabled) resumeError else null,
            addressErrorMessage = addressError,
            roleErrorMessage = roleError,
            workRightsSelectionErrorMessage = workRightError,
            privacySelectionErrorMessage = privacyError,
            shiftAvailabilityErrorMessage = if (features.isShiftAvailabilityEnabled) shiftError else null,
            aboutMeErrorMessage = if (features.isAboutMeEnabled) aboutMeError else null,
            workExperienceErrorMessage = if (features.isWorkExperienceEnabled) workExperienceError else null,
            rolePreferenceErrorMessage = if (features.isRolePreferencesEnabled) rolePreferenceError else null,
            citizenshipCountryErrorMessage = if (features.isCitizenshipEnabled) citizenshipCountryError else null,
            highestEducationErrorMessage = if (features.isHighestEducationEnabled) highestEducationError else null,
        )
    }
}
