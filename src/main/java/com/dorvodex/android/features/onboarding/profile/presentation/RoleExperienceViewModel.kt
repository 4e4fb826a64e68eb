/*
 * Keeps the experience level chosen for each role on the work-experience screen, starting from the
 * SelectedRoles route argument. selectRole copies the current map, sets one entry and stores the
 * copy as the new state value, so Compose readers of selectedRoles see a new map.
 */
package com.dorvodex.android.features.onboarding.profile.presentation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import app.jobs2.SerializedParcelableType
import app.onboarding.model.ExperienceLevel
import kotlin.reflect.typeOf

class RoleExperienceViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // SelectedRoles is passed through the route, so it needs its own nav type.
    private val workExperience = savedStateHandle.toRoute<ProfileOnboardingDestination.WorkExperience>(
        typeMap = mapOf(typeOf<SelectedRoles>() to SerializedParcelableType(SelectedRoles.serializer()))
    )

    private val _selectedRoles = mutableStateOf(workExperience.selectedRoles.rolesWithExperience)

    private fun setSelectedRoles(selectedRoles: Map<IndustryRoleData, ExperienceLevel?>) {
        _selectedRoles.value = selectedRoles
    }

    /**
     * Reading this inside composition subscribes the reader to later replacements of the map, e.g.
     * {A: null} becoming {A: level}.
     */
    val selectedRoles
        get() = _selectedRoles.value

    fun selectRole(industryRole: IndustryRoleData, experienceType: ExperienceLevel) {
        val updatedRoles = selectedRoles.toMutableMap()
        updatedRoles[industryRole] = experienceType
        setSelectedRoles(updatedRoles)
    }
}
