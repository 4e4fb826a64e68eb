/*
 * Type-safe navigation routes for the onboarding welcome step, made serializable so navigation can
 * encode them.
 */
package com.dorvodex.android.features.onboarding.profile.presentation.view.screen

import kotlinx.serialization.Serializable

/** Routes of the welcome step's own graph (the country sheet is a plain string route). */
@Serializable
sealed class WelcomeScreenDestination {
    /**
     * The graph's single route, the welcome screen.
     */
    @Serializable
    data object Welcome : WelcomeScreenDestination()
}
