/*
 * Serializable model where deprecated may be omitted and then decodes as null, while key and names
 * are required.
 */
package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class Role(
    val key: String,
    val deprecated: Boolean? = null,
    val names: List<NameAttribute>,
)
