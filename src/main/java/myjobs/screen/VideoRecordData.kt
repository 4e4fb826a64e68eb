/*
 * Pairs a flag saying whether video recording is enabled with its progress, which is either not
 * started or submitted.
 */
package myjobs.screen

data class VideoRecordData(
    val isRecordVideoEnabled: Boolean,
    val status: VideoRecordStatus,
    ) {
    enum class VideoRecordStatus {
        NOT_STARTED,
        SUBMITTED,
    }
}
