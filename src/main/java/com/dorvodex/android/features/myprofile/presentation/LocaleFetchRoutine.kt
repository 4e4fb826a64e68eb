/*
 * Asks the industries and roles use case for the industry catalog of one locale and returns the
 * nullable result unchanged.
 */
package com.dorvodex.android.features.myprofile.presentation

import app.profile.IndustryCatalog
import java.util.Locale

internal class LocaleFetchRoutine(
    private val viewModel: CreateEditProfileViewModel,
    private val locale: Locale,
) {
    suspend operator fun invoke(): IndustryCatalog? {
        return viewModel.industriesAndRolesUseCase.getRolesForLocale(locale)
    }
}
