/*
 * Builds the JSON body for a suggestion query: Text is the only field without a default, and every
 * filter, bias, language or result limit defaults to null.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PredictionRequest (
    @SerialName("BiasPosition") val biasPosition: List<Double>? = null,
    @SerialName("FilterBBox")   val filterBBox: List<Double>? = null,
    @SerialName("FilterCategories") val filterCategories: List<String>? = null,
    @SerialName("FilterCountries") val filterCountries: List<String>? = null,
    @SerialName("Language")   val language: String? = null,
    @SerialName("MaxResults") val maxResults: Int? = null,
    @SerialName("Text")       val text: String,
)
