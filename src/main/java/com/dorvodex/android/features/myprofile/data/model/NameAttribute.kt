/*
 * Serializable display name tagged with its locale, both required when decoded.
 */
package com.dorvodex.android.features.myprofile.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NameAttribute(
    val displayName: String,
    val locale: String
)
