/*
 * Type-safe navigation routes for the onboarding role interest step, made serializable so
 * navigation can encode them.
 */
package com.dorvodex.android.features.onboarding.profile.presentation.view.screen

import kotlinx.serialization.Serializable

/** Routes of the role interest step's own graph (the roles sheet is a plain string route). */
@Serializable
sealed class RoleInterestScreenDestination {
    /**
     * The graph's single route, the role interest screen.
     */
    @Serializable
    data object RoleInterest : RoleInterestScreenDestination()
}
