/*
 * Serializable role and job title, both required non-null when decoded.
 */
package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.Serializable

@Serializable
data class JobRoleResponse(
    val role: String,
    val jobTitle: String
)
