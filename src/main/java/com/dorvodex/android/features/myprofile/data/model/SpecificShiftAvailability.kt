package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.Serializable

/**
 * The shift slot names chosen for each day, Monday through Sunday; a day left out has none.
 */
@Serializable
data class SpecificShiftAvailability(
    val monday: List<String>? = null,
    val tuesday: List<String>? = null,
    val wednesday: List<String>? = null,
    val thursday: List<String>? = null,
    val friday: List<String>? = null,
    val saturday: List<String>? = null,
    val sunday: List<String>? = null,
)
