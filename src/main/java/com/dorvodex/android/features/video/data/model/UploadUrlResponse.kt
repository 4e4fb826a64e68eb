/*
 * Serializable response holding the single URL returned for an upload.
 */
package com.dorvodex.android.features.video.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UploadUrlResponse(
    val url: String,
)
