/*
 * Returns the first sorted citizenship country list from the use case's flow, and first throws if
 * that flow ends without emitting.
 */
package com.dorvodex.android.features.myprofile.presentation

import kotlinx.coroutines.flow.first
import app.profile.AllCitizenshipCountries

internal class RolesFetchRoutine(
    private val viewModel: CreateEditProfileViewModel,
) {
    suspend operator fun invoke(): AllCitizenshipCountries {
        return viewModel.citizenshipCountriesUseCase.fetchSortedRoles().first()
    }
}
