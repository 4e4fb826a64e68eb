/*
 * Decodes a place's position from the JSON key Point as a list of doubles.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaceGeometry (
    @SerialName("Point") val point: List<Double>
)
