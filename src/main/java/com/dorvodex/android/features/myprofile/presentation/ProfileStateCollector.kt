/*
 * Handles each profile resource from the profile flow. Loading shows the loading state. An error
 * shows an error state whose retry reloads the locale. Success sends suggestions and initializes
 * the profile. The roles holder is filled by ProfileLoadRoutine before collection starts.
 */
package com.dorvodex.android.features.myprofile.presentation

import com.dorvodex.android.domain.mapToErrorType
import kotlinx.coroutines.flow.FlowCollector
import app.profile3.Profile
import app.profile.IndustryCatalog
import resource.Resource
import profile.view.ProfileState
import java.util.Locale
import kotlin.jvm.internal.Ref

internal class ProfileStateCollector(
    private val shouldFetchRoles: Boolean,
    private val roles: Ref.ObjectRef<IndustryCatalog?>,
    private val viewModel: CreateEditProfileViewModel,
    private val locale: Locale,
) : FlowCollector<Resource<Profile?>> {
    override suspend fun emit(value: Resource<Profile?>) {
        when (value) {
            is Resource.Success -> process(value.data)
            is Resource.Error -> processFailure(value.error)
            is Resource.Loading -> viewModel.setUiState(ProfileState.Loading)
        }
    }

    private suspend fun process(profile: Profile?) {
        // On every success with roles fetched, the view model emits a LoadSuggestions effect with
        // the catalog flattened using true. The load routine passes false instead. tryEmit does
        // not suspend.
        if (shouldFetchRoles) {
            viewModel.eventChannel.tryEmit(
                CreateEditProfileViewModel.Effect.LoadSuggestions(
                    filteredIndustries = viewModel.filterAndOrderIndustriesAndRolesUseCase.flattenRoles(
                        requireNotNull(roles.element) { "Roles must be fetched" },
                        true,
                    ),
                    jobTitleSuggestions = viewModel.jobTitleSuggestions,
                )
            )
        }
        // Runs on every success, even when the profile is null.
        viewModel.initializeProfileAsync(profile)
    }

    private fun processFailure(throwable: Throwable) {
        viewModel.setUiState(
            viewModel.mapper.createErrorState(
                throwable.mapToErrorType(),
                { viewModel.loadLocalized(locale) },
                null
            )
        )
    }
}
