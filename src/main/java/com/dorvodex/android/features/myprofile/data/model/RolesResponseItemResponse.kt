/*
 * Serializable model pairing an id with lists of industry attributes and site ids, all required
 * when decoding.
 */
package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class RolesResponseItemResponse(
    val id: String,
    val industries: List<IndustryAttribute>,
    val siteIds: List<String>,
)
