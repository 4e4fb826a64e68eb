/*
 * Holds the data for a profile update as a kotlinx.serialization payload. Given name, surname,
 * location, phone number with calling code and country, privacy setting, resume, site id and work
 * eligibility must always be given, while every other field defaults to null.
 */
package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.Serializable
import app.location2.ApiVisibility
import app.location2.EducationLevel
import app.location2.Gender
import app.location2.JobType
import app.location2.WorkingRight

/**
 * The class only carries values and does no checking, so empty strings pass through unchanged.
 * workEligibility has no default, so an empty map must be passed explicitly.
 */
@Serializable
data class ProfileUpdateRequest(
    val aboutMe: String? = null,
    val currentLocation: String,
    val currentLocationComponents: CurrentLocationComponents? = null,
    val currentLocationCoordinates: GeoCoordinate? = null,
    val currentRole: String? = null,
    val currentRoleStartDate: String? = null,
    val givenName: String,
    val phoneNumber: String,
    val phoneNumberCountryAlpha2: String,
    val phoneNumberCountryCallingCode: String,
    val dateOfBirth: String? = null,
    val citizenship: String? = null,
    val privacySetting: ApiVisibility,
    val resume: String,
    val surName: String,
    val siteId: String,
    val workEligibility: Map<String, WorkingRight>,
    val shiftAvailability: ShiftAvailabilityAttribute? = null,
    val workExperience: List<WorkExperienceAttribute>? = null,
    val rolePreferences: List<RolePreferencesAttribute>? = null,
    val highestEducation: EducationLevel? = null,
    val gender: Gender? = null,
    val jobTypePreferences: List<JobType>? = null
)
