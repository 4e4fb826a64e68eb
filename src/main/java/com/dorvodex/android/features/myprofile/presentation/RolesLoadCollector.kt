/*
 * Stores location suggestions mapped from the matching suggestions and clears the searching flag,
 * then refreshes the UI state so it sees both changes.
 */
package com.dorvodex.android.features.myprofile.presentation

import app.location.toMatches
import job.model.MatchingSuggestion

internal class RolesLoadCollector(
    private val viewModel: CreateEditProfileViewModel
) {
    suspend operator fun invoke(response: List<MatchingSuggestion>) {
        viewModel.setLocationSuggestions(response.toMatches())
        viewModel.setSearchingLocation(false)
        viewModel.refreshUiState()
    }
}
