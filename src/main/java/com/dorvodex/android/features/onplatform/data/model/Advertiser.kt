/*
 * Serializable value pairing an advertiser's id with its name; decoding needs both fields.
 */
package com.dorvodex.android.features.onplatform.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Advertiser(
    val id: String,
    val name: String,
)
