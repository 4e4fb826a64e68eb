/*
 * Serializable upload-confirmation result: job and site identifiers plus the video fields to
 * update.
 */
package com.dorvodex.android.features.video.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmUploadSuccess(
    val jobId: String,
    val siteId: String,
    val updateFields: VideoUploadFields,
)
