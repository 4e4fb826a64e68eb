/*
 * Models one reverse-geocode match, pairing a decoded place with its distance value.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Decoding requires the Distance and Place keys, but PlaceId may be missing and then stays null.
 */
@Serializable
data class SearchForPositionResult(
    @SerialName("Distance") val distance: Double,
    @SerialName("Place") val place: Place,
    @SerialName("PlaceId") val placeId: String? = null
)
