/*
 * Serializable, module-internal industry record: a key with its localized names and role list.
 */
package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class IndustryAttribute(
    val key: String,
    val names: List<NameAttribute>,
    val roles: List<Role>
)
