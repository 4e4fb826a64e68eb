/*
 * Serializable wrapper holding the screen and field entries that are stored together as one JSON
 * value.
 */
package com.dorvodex.android.features.myprofile.data.store

import kotlinx.serialization.Serializable

@Serializable
data class ProfileScreenFieldData(
    val fields: List<FieldData>
) {
    @Serializable
    data class FieldData(
        val screen: String,
        val field: String,
        val isNew: Boolean,
    )
}
