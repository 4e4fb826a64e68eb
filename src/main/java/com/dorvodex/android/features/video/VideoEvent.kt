/*
 * VideoRecordingResponseActivity.onEvent handles each one: starting or stopping the recorder,
 * finishing with RESULT_OK, or opening the url.
 */
package com.dorvodex.android.features.video

/**
 * One-off events from VideoRecordingViewModel to the screen: drive the camera, open a page, or
 * report the finished upload.
 */
sealed class VideoEvent {
    data object StartRecording : VideoEvent()

    data object StopRecording : VideoEvent()

    data object UploadSuccess : VideoEvent()

    data class OpenUrl(val url: String) : VideoEvent()
}
