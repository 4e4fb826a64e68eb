/*
 * Holds an integer min/max pair, like the average range but without a median.
 */
package com.dorvodex.android.features.salary.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SuggestionRange(
    val min: Int,
    val max: Int,
)
