/*
 * Reads the audio-specific capabilities for a mime type from the codec capabilities set up by the
 * base class, and fails at once if they are null.
 */
package app.media.encoder;

import android.media.MediaCodecInfo;

import java.util.Objects;

public class AudioEncoderCapabilities extends BaseEncoderCapabilities implements
    EncoderCapabilities {

    private final MediaCodecInfo.AudioCapabilities audioCapabilities;

    AudioEncoderCapabilities(MediaCodecInfo codecInfo, String mime) {
        super(codecInfo, mime);
        audioCapabilities = Objects.requireNonNull(codecCapabilities.getAudioCapabilities());
    }
}
