package app.media.encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * AutoCloseable, so instances work in try-with-resources. close declares no checked exception.
 */
public interface EncodedBuffer extends AutoCloseable {

    /**
     * Gets the size of the data contained in the buffer.
     */
    long size();

    /**
     * Gets the presentation time in microseconds of the data.
     */
    long getPresentationTimeUs();

    /**
     * Gets the {@link MediaCodec.BufferInfo} associated with this data.
     */
    MediaCodec.BufferInfo getBufferInfo();

    ByteBuffer getBuffer();

    /**
     * Returns true if the buffer contains a key frame.
     */
    boolean isKeyFrame();

    /**
     * Closes the buffer.
     */
    @Override
    void close();
}
