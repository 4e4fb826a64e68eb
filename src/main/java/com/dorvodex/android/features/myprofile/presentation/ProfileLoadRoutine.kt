/*
 * Loads what the profile editor needs and then follows the stored profile. The role catalog, job
 * list and citizenship country fetches start in parallel in the given scope, each only when its
 * flag is on. The awaits then fill the view model's suggestions and countries. Any exception in
 * that phase becomes an error state whose retry calls loadLocalized, and the routine returns
 * without observing the profile. Otherwise the catalog is passed through a shared reference to
 * ProfileStateCollector, which collects the profile flow.
 */
package com.dorvodex.android.features.myprofile.presentation

import com.dorvodex.android.domain.mapToErrorType
import app.network.FeatureFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.profile.IndustryCatalog
import java.util.Locale
import kotlin.jvm.internal.Ref

internal class ProfileLoadRoutine(
    private val shouldFetchRoles: Boolean,
    private val viewModel: CreateEditProfileViewModel,
    private val locale: Locale,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // All async calls are started before the first await so the fetches overlap.
        val localeRoles = if (shouldFetchRoles) {
            scope.async { LocaleFetchRoutine(viewModel, locale).invoke() }
        } else null

        val industries = if (shouldFetchRoles) {
            scope.async { IndustriesFetchRoutine(viewModel).invoke() }
        } else null

        val countriesFeatureFlagEnabled = viewModel.feature.isCitizenshipEnabled
        val countries = if (countriesFeatureFlagEnabled) {
            scope.async { RolesFetchRoutine(viewModel).invoke() }
        } else null

        // The ProfileStateCollector reads this holder on each profile emission, and it stays null
        // when roles are not fetched.
        val roles = Ref.ObjectRef<IndustryCatalog?>()

        try {
            // The AWS location client is only needed when the custom location API is off
            if (!viewModel.featureManager.isEnabled(FeatureFlag.CUSTOM_AWS_LOCATION_API)) {
                viewModel.awsLocationProvider.resolveLocationClient()
            }

            if (shouldFetchRoles) {
                // A null catalog makes requireNotNull throw, and the catch below turns that into
                // the error state.
                val fetchedRoles = requireNotNull(localeRoles?.await()) { "Roles must be fetched" }
                roles.element = fetchedRoles

                with(viewModel) {
                    setRoleSuggestions(
                        filterAndOrderIndustriesAndRolesUseCase.flattenRoles(
                            fetchedRoles,
                            false
                        )
                    )
                    setJobTitleSuggestions(industries?.await() ?: emptyList())
                }
            }

            // The flag is read again here, and countries is awaited only when it was started
            // above.
            if (viewModel.feature.isCitizenshipEnabled) {
                val allCitizenshipCountries = requireNotNull(countries?.await()) {
                    "Countries must be fetched"
                }
                // An empty country list counts as a failure and shows the error state.
                require(allCitizenshipCountries.countries.isNotEmpty()) {
                    "Countries must not be empty"
                }
                viewModel.setCountries(allCitizenshipCountries)
            }
        } catch (exception: Exception) {
            viewModel.setUiState(
                viewModel.mapper.createErrorState(
                    exception.mapToErrorType(),
                    { viewModel.loadLocalized(locale) },
                    null
                )
            )
            return
        }

        // collect suspends until the profile flow completes, so this call does not return while
        // the flow keeps emitting.
        viewModel.getProfileUseCase
            .observeProfile()
            .collect(
                ProfileStateCollector(
                    shouldFetchRoles = shouldFetchRoles,
                    roles = roles,
                    viewModel = viewModel,
                    locale = locale,
                )
            )
    }
}
