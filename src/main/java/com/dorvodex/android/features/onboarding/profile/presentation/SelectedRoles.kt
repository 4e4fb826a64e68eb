/*
 * Route argument that carries each selected role with an optional experience level. It is
 * Parcelable and Serializable so it can be passed as a custom navigation type.
 */
package com.dorvodex.android.features.onboarding.profile.presentation

import android.os.Parcelable
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import app.onboarding.model.ExperienceLevel

@Parcelize
@Serializable
data class SelectedRoles(val rolesWithExperience: Map<IndustryRoleData, ExperienceLevel?>) : Parcelable
