/*
 * Models one place-search suggestion decoded from the capitalized JSON keys named in @SerialName.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Only Text is required, and the category lists and PlaceId become null when their keys are
 * absent, so readers must null-check them.
 */
@Serializable
data class SearchForSuggestionsResult(
    @SerialName("Categories") val categories: List<String>? = null,
    @SerialName("PlaceId") val placeId: String? = null,
    @SerialName("SupplementalCategories") val supplementalCategories: List<String>? = null,
    @SerialName("Text") val text: String
)
