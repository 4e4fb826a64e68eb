/*
 * Meta section decoded with kotlinx.serialization, holding only a SuggestionRequest.
 */
package com.dorvodex.android.features.salary.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SalarySuggestionMeta(
    val request: SuggestionRequest,
)
