/*
 * Serializable model holding one required string id; decoding fails when it's missing.
 */
package com.dorvodex.android.features.valdatia.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ValdaTiaResponse(
    val id: String,
)
