/*
 * Lists the three module-internal screens a dialog may start on, serialized by constant name.
 */
package com.dorvodex.android.features.myprofile.presentation

import kotlinx.serialization.Serializable

@Serializable
internal enum class DialogStartDestination {
    CreateEditProfile,
    WorkExperience,
    Onboarding
}
