/*
 * Serializable screening fields for a video upload; missing keys decode to a null answer and
 * UNKNOWN status.
 */
package com.dorvodex.android.features.video.data.model

import kotlinx.serialization.Serializable
import screening.ScreeningStatus

@Serializable
data class VideoUploadFields(
    val textScreeningAnswer: String? = null,
    val videoScreeningStatus: ScreeningStatus = ScreeningStatus.UNKNOWN,
)
