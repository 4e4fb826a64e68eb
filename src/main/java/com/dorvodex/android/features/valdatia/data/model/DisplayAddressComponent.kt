/*
 * Serializable address part with long and short names plus type tags, all required.
 */
package com.dorvodex.android.features.valdatia.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DisplayAddressComponent(
    val longName: String,
    val shortName: String,
    val types: List<String>,
)
