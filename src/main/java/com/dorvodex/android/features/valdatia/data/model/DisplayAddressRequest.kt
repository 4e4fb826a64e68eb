/*
 * Carries a list of address components as one serializable request body.
 */
package com.dorvodex.android.features.valdatia.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DisplayAddressRequest(
    val addressComponents: List<DisplayAddressComponent>,
)
