/*
 * Decides completeness by turning a profile into form state and checking it with the profile
 * validator.
 */
package app.profile

import app.myprofile.form.ProfileFormMapper
import app.profile3.Profile

class ProfileCompletenessChecker(
    private val mapper: ProfileFormMapper,
    private val formDataValidator: ProfileValidator
) {

    fun isProfileComplete(profile: Profile): Boolean {
        val formState = mapper.mapProfileToForm(profile)
        // Complete means validation found no errors.
        return formDataValidator.validate(formState).noErrors
    }
}
