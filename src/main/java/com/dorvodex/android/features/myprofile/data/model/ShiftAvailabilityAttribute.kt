package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.Serializable

/**
 * Shift availability as the profile API sends it: type is "ANY_TIME" or "SPECIFIC", and only a
 * SPECIFIC availability carries the per-day shifts.
 */
@Serializable
data class ShiftAvailabilityAttribute(
    val type: String,
    val specificShiftAvailability: SpecificShiftAvailability? = null,
)
