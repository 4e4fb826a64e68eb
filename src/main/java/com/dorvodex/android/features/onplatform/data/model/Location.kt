/*
 * Wraps one location string so it serializes as a nested object in job records.
 */
package com.dorvodex.android.features.onplatform.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Location(
    val value: String,
)
