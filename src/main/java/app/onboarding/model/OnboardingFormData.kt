package app.onboarding.model

/**
 * Fields are mutable so screens can fill the form in place as onboarding proceeds.
 */
data class OnboardingFormData(
    var rolesWithExperience: MutableMap<String, ExperienceLevel> = mutableMapOf(),
    var locationPreferences: List<LocationSelection> = listOf(),
    var rightToWork: Boolean? = null,
)
