package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.Serializable

/**
 * One work history entry of the profile API. Dates are ISO-8601 strings; a current role has no
 * endDate.
 */
@Serializable
data class WorkExperienceAttribute(
    val businessName: String,
    val endDate: String? = null,
    val industry: String,
    val jobTitle: String,
    val notes: String,
    val role: String,
    val startDate: String,
)
