/*
 * Request body for a salary suggestion: three required strings plus work and salary types, each
 * encoded by its own custom serializer.
 */
package com.dorvodex.android.features.salary.data.model

import kotlinx.serialization.Serializable
import serializers.SuggestionSalaryTypeSerializer
import serializers.SuggestionWorkTypeSerializer

@Serializable
data class SuggestionRequest(
    val country: String,
    val roleTitle: String,
    val location: String,
    @Serializable(with = SuggestionWorkTypeSerializer::class)
    val workType: SuggestionWorkType = SuggestionWorkType.UNIDENTIFIED,
    @Serializable(with = SuggestionSalaryTypeSerializer::class)
    val salaryType: SuggestionSalaryType = SuggestionSalaryType.UNIDENTIFIED,
)
