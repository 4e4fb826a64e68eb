/*
 * Looks up a codec's capabilities for one mime type when it is constructed and keeps them for
 * subclasses. Any runtime failure during the lookup, including a null result, leaves the
 * constructor as an InvalidConfigException.
 */
package app.media.encoder;

import android.media.MediaCodecInfo;

import androidx.camera.video.internal.encoder.InvalidConfigException;

import java.util.Objects;

public abstract class BaseEncoderCapabilities implements EncoderCapabilities {
    protected final MediaCodecInfo.CodecCapabilities codecCapabilities;
    private final MediaCodecInfo codecInfo;

    BaseEncoderCapabilities(MediaCodecInfo codecInfo, String mime) {
        this.codecInfo = codecInfo;
        try {
            // requireNonNull turns a null result into a NullPointerException, so it reaches the
            // catch below as well.
            codecCapabilities = Objects.requireNonNull(codecInfo.getCapabilitiesForType(mime));
        } catch (RuntimeException e) {
            throw sneakyThrow(new InvalidConfigException(
                "Unable to get CodecCapabilities for mime: " + mime, e));
        }
    }

    // Throws the checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, and T is inferred as RuntimeException at the call site, so the
        // checked exception escapes without a throws clause.
        throw (T) thrown;
    }

}
