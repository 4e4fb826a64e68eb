/*
 * Sealed set of outcomes a role picker reports: a list of chosen role and industry pairs, one
 * chosen role with its ids and names, or a dismissal.
 */
package com.dorvodex.android.features.myprofile.presentation

import app.profile.career.RoleCategorySelection

sealed class RoleSelectionEvent {

    data class MultipleSelectedOptions(
        val selectedRoles: List<RoleCategorySelection>
    ) : RoleSelectionEvent()

    data class SingleSelectedOption(
        val roleId: String,
        val roleName: String,
        val industryId: String,
        val industryName: String
    ) : RoleSelectionEvent()

    data object Dismiss : RoleSelectionEvent()
}
