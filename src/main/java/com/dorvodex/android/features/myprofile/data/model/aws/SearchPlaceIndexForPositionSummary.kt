/*
 * Holds a position search summary as serializable data, binding each property to a PascalCase JSON
 * key.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if DataSource or Position is absent, while missing Language or MaxResults decode
 * as null.
 */
@Serializable
data class SearchPlaceIndexForPositionSummary(
    @SerialName("DataSource") val dataSource: String,
    @SerialName("Position") val position: List<Double>,
    @SerialName("Language") val language: String? = null,
    @SerialName("MaxResults") val maxResults: Int? = null,
)
