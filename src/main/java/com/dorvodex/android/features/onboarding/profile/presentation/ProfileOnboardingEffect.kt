/*
 * Models the profile onboarding flow's effects as a sealed hierarchy, so a when over them can be
 * exhaustive. Each variant is @Serializable with kotlinx.serialization. Screen variants carry an
 * Int position; some also carry a Float progress, and the work experience screen also receives its
 * roles.
 */
package com.dorvodex.android.features.onboarding.profile.presentation

import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import app.onboarding.model.ExperienceLevel
import kotlinx.serialization.Serializable

sealed class ProfileOnboardingEffect {
  @Serializable data object ShowLoading : ProfileOnboardingEffect()

  @Serializable data class ShowError(val message: String) : ProfileOnboardingEffect()

  @Serializable data class ShowWelcomeScreen(val position: Int) : ProfileOnboardingEffect()

  @Serializable
  data class ShowRoleInterestScreen(val position: Int, val progress: Float) :
    ProfileOnboardingEffect()

  @Serializable data class ShowSettingContextScreen(val position: Int) : ProfileOnboardingEffect()

  /**
   * Map values are nullable, so a role can be present in rolesWithExperience with no
   * ExperienceLevel.
   */
  @Serializable
  data class ShowWorkExperienceScreen(
    val position: Int,
    val progress: Float,
    val rolesWithExperience: Map<IndustryRoleData, ExperienceLevel?>,
  ) : ProfileOnboardingEffect()

  @Serializable
  data class ShowLocationPreferencesScreen(val position: Int, val progress: Float) :
    ProfileOnboardingEffect()

  @Serializable data class ShowRightToWorkScreen(val position: Int) : ProfileOnboardingEffect()

  @Serializable data class ShowAuthScreen(val position: Int) : ProfileOnboardingEffect()

  @Serializable
  data class ShowMatchingLoadingScreen(val position: Int) : ProfileOnboardingEffect()
}
