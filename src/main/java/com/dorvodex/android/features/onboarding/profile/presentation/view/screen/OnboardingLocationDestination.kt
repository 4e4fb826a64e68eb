/*
 * Type-safe navigation routes for the onboarding location step, made serializable so navigation
 * can encode them.
 */
package com.dorvodex.android.features.onboarding.profile.presentation.view.screen

import kotlinx.serialization.Serializable

/** Routes of the location preferences step's own graph (the locations sheet is a plain string route). */
@Serializable
sealed class OnboardingLocationDestination {
    /**
     * The graph's single route, the location preferences info screen.
     */
    @Serializable
    data object LocationPreferencesInfo : OnboardingLocationDestination()
}
