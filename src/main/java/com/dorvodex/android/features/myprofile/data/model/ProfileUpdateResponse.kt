/*
 * Holds the candidate profile returned after a profile update, nesting location coordinates, shift
 * availability, work experience and role preference records alongside typed privacy, work
 * eligibility, education, gender and job type values.
 */
package com.dorvodex.android.features.myprofile.data.model

import app.location2.EducationLevel
import app.location2.Gender
import app.location2.JobType
import app.location2.ApiVisibility
import app.location2.WorkingRight
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization treats every property without a default as required, so decoding fails
 * when one is absent; defaulted ones such as aboutMe may be omitted, and a missing
 * jobTypePreferences becomes an empty list whose entries may still be null.
 */
@Serializable
data class ProfileUpdateResponse (

    val aboutMe: String? = null,
    val candidateId: String,
    val createdAt: String,
    val currentLocation: String,
    val currentLocationCoordinates: GeoCoordinate? = null,
    val currentRole: String? = null,
    val currentRoleStartDate: String? = null,
    val citizenship: String? = null,
    val givenName: String,
    val phoneNumber: String,
    val phoneNumberCountryAlpha2: String,
    val phoneNumberCountryCallingCode: String,
    val dateOfBirth: String? = null,
    val privacySetting: ApiVisibility,
    val resume: String,
    val surName: String,
    val updatedAt: String,
    val workEligibility: Map<String, WorkingRight>,
    val shiftAvailability: ShiftAvailabilityAttribute? = null,
    val workExperience: List<WorkExperienceAttribute>? = null,
    val rolePreferences: List<RolePreferencesAttribute>? = null,
    val highestEducation: EducationLevel? = null,
    val gender: Gender? = null,
    val jobTypePreferences: List<JobType?> = emptyList()

)
