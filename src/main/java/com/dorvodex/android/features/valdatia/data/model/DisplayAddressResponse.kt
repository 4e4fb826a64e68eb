/*
 * Serializable model carrying one required display address string, with no default value.
 */
package com.dorvodex.android.features.valdatia.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DisplayAddressResponse(
    val displayAddress: String,
)
