/*
 * Wraps a list of application records under one serializable data field.
 */
package com.dorvodex.android.features.valdatia.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationResponse(
    val data: List<ApplicationData>,
)
