/*
 * Defines the four create/edit profile screens as serializable singleton objects, each carrying
 * its own fixed route string.
 */
package com.dorvodex.android.features.myprofile.presentation

import kotlinx.serialization.Serializable

@Serializable
sealed class CreateEditDestination(val route: String) {
    @Serializable
    data object CreateEditProfile : CreateEditDestination("create-edit-profile")

    @Serializable
    data object WorkExperience : CreateEditDestination("work-experience")

    @Serializable
    data object JobTitles : CreateEditDestination("job-titles")

    @Serializable
    data object Roles : CreateEditDestination("roles")
}
