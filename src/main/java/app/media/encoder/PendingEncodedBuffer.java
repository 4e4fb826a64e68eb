/*
 * Contract for a buffer that is still being filled: callers write into getBuffer, set its
 * timestamp and end-of-stream flag, or cancel it.
 */
package app.media.encoder;

import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;

public interface PendingEncodedBuffer {

    ByteBuffer getBuffer();

    boolean cancel();

    boolean isEndOfStream();

    void setEndOfStream(boolean isEndOfStream);

    void setPresentationTimeUs(long presentationTimeUs);

    ListenableFuture getFuture();
}
