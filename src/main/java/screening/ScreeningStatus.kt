/*
 * Maps screening states to their wire names. Because this is a plain @Serializable enum, a value
 * outside the four fails decoding.
 */
package screening

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Video screening state as the upload confirmation reports it; the raw values are the ones
 * mapping.StatusMappings reads ("submitted" and "video_ready" both mean submitted).
 */
@Serializable
enum class ScreeningStatus {
    @SerialName("unknown") UNKNOWN,
    @SerialName("submitted") SUBMITTED,
    @SerialName("video_ready") VIDEO_READY,
    @SerialName("error") ERROR,
}
