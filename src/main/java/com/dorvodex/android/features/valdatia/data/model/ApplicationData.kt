/*
 * Holds one serializable application record; statuses and timestamps stay plain strings, and
 * videoScreeningStatus may be absent, decoding to null.
 */
package com.dorvodex.android.features.valdatia.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationData(
    val applicationStatus: String,
    val applicationStatusUpdatedAt: String,
    val candidateId: String,
    val createdAt: String,
    val id: String,
    val jobId: String,
    val updatedAt: String,
    val videoScreeningStatus: String? = null,
)
