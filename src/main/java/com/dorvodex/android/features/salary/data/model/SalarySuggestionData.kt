/*
 * Resource wrapper around the suggestion attributes; id and type are decoded but kept private.
 */
package com.dorvodex.android.features.salary.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SalarySuggestionData(
    private val id: String,
    private val type: String,
    val attributes: SalarySuggestionAttributes,
)
