/*
 * Pairs suggestion data with its metadata; decoding fails if either field is missing.
 */
package com.dorvodex.android.features.salary.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SalarySuggestionResponse(
    val data: SalarySuggestionData,
    val meta: SalarySuggestionMeta,
)
