/*
 * Navigation destinations for the video recording feature, each a serializable object carrying a
 * fixed private string value.
 */
package com.dorvodex.android.features.video

import kotlinx.serialization.Serializable

@Serializable
sealed class VideoRecordingDestination(private val value: String) {
    @Serializable
    data object VideoRecording : VideoRecordingDestination("video_recording")

    @Serializable
    data object VideoRecordingPermission : VideoRecordingDestination("video_recording_response")
}
