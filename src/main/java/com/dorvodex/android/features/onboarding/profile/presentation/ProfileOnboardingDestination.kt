/*
 * Defines the serializable navigation routes for profile onboarding as one sealed hierarchy, so a
 * `when` over the destination can be exhaustive. Every route carries a position, and three also
 * carry a progress fraction that is checked when the route is built. WorkExperience also carries
 * the chosen roles.
 */
package com.dorvodex.android.features.onboarding.profile.presentation

import kotlinx.serialization.Serializable

/**
 * Navigation destinations for profile onboarding
 */
@Serializable
sealed class ProfileOnboardingDestination {
    
    @Serializable
    data class WelcomeScreen(
        val position: Int
    ) : ProfileOnboardingDestination()
    
    @Serializable
    data class SettingContextScreen(
        val position: Int
    ) : ProfileOnboardingDestination()
    
    @Serializable
    data class AuthScreen(
        val position: Int
    ) : ProfileOnboardingDestination()
    
    @Serializable
    data class RightToWork(
        val position: Int
    ) : ProfileOnboardingDestination()
    
    @Serializable
    data class RoleInterest(
        val position: Int,
        val progress: Float
    ) : ProfileOnboardingDestination() {
        init {
            // The range includes both ends, so 0.0 and 1.0 pass, while 1.2 or NaN throws
            // IllegalArgumentException when the route is built.
            require(progress in 0f..1f) { "Progress must be between 0.0 and 1.0" }
        }
    }
    
    @Serializable
    data class WorkExperience(
        val position: Int,
        val progress: Float,
        val selectedRoles: SelectedRoles
    ) : ProfileOnboardingDestination() {
        init {
            require(progress in 0f..1f) { "Progress must be between 0.0 and 1.0" }
        }
    }
    
    @Serializable
    data class LocationPreferences(
        val position: Int,
        val progress: Float
    ) : ProfileOnboardingDestination() {
        init {
            require(progress in 0f..1f) { "Progress must be between 0.0 and 1.0" }
        }
    }
    
    @Serializable
    data class MatchingLoading(
        val position: Int
    ) : ProfileOnboardingDestination()
}
