/*
 * Decodes a suggestion reply into Results and Summary; neither has a default, so decoding fails if
 * either key is missing.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PredictionResponse(
    @SerialName("Results") val results: List<SearchForSuggestionsResult>,
    @SerialName("Summary") val summary: SearchPlaceIndexForSuggestionsSummary
)
