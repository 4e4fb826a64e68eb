/*
 * Wraps the required "Place" JSON object; decoding fails when that key is missing.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaceDetailsResponse(
    @SerialName("Place")
    val place: Place
)
