/*
 * Describes the JSON body of a reverse-geocode request, with each Kotlin property mapped to the
 * capitalized key given in its @SerialName.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Position has no default, so every caller must supply it, while Language defaults to null and
 * MaxResults to 50.
 */
@Serializable
data class ReverseGeocodeRequest(
    @SerialName("Language") val language: String? = null,
    @SerialName("MaxResults") val maxResults: Int? = 50,
    @SerialName("Position") val position: List<Double>
)
