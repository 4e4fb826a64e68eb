/*
 * Holds integer min, max and median; all three must be present to decode.
 */
package com.dorvodex.android.features.salary.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SuggestionAverageRange(
    val min: Int,
    val max: Int,
    val median: Int,
)
