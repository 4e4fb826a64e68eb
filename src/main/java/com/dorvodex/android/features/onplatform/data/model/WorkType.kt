/*
 * Serializable pair of an id and display name for a work type.
 */
package com.dorvodex.android.features.onplatform.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WorkType(
    val id: String,
    val name: String,
)
