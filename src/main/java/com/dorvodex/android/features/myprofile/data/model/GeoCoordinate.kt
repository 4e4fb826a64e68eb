/*
 * Serializable latitude/longitude pair stored under the short keys lat and long.
 */
package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeoCoordinate(
    @SerialName("lat") val latitude: Double,
    @SerialName("long") val longitude: Double
) {
    /**
     * Prints serial key names, not property names.
     */
    override fun toString(): String = "GeoCoordinate(lat=$latitude, long=$longitude)"
}
