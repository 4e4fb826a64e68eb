/*
 * Holds a text suggestion search summary as serializable data with PascalCase JSON keys; only
 * DataSource and Text are required, and the bias, filters, Language and MaxResults fall back to
 * null.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The BiasPosition and FilterBBox lists are plain doubles with no length check, so a list of any
 * size decodes.
 */
@Serializable
data class SearchPlaceIndexForSuggestionsSummary(
    @SerialName("BiasPosition") val biasPosition: List<Double>? = null,
    @SerialName("DataSource") val dataSource: String,
    @SerialName("FilterBBox") val filterBBox: List<Double>? = null,
    @SerialName("FilterCategories") val filterCategories: List<String>? = null,
    @SerialName("FilterCountries") val filterCountries: List<String>? = null,
    @SerialName("Language") val language: String? = null,
    @SerialName("MaxResults") val maxResults: Int? = null,
    @SerialName("Text") val text: String,
)
