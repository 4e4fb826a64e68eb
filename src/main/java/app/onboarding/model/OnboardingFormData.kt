package app.onboarding.model

import com.dorvodex.android.features.myprofile.domain.IndustryRoleData

/**
 * Mutable onboarding form state: the var fields and mutable map are updated in place, and
 * rightToWork starts as null.
 */
data class OnboardingFormData(
    var rolesWithExperience: MutableMap<IndustryRoleData, ExperienceLevel?> = mutableMapOf(),
    var locationPreferences: List<String> = listOf(),
    var rightToWork: Boolean? = null,
)
