/*
 * Holds a decoded reverse-geocode reply: one summary object plus the list of matched results.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Neither field has a default, so decoding fails if the Summary or Results key is absent.
 */
@Serializable
data class ReverseGeocodeResponse(
    @SerialName("Summary") val summary: SearchPlaceIndexForPositionSummary,
    @SerialName("Results") val results: List<SearchForPositionResult>
)
