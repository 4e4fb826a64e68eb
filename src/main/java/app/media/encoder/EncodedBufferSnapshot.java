/*
 * Copies an encoded buffer's payload bytes and metadata into new objects that it owns, so the
 * snapshot can be read after the source buffer has gone. The constructor copies the BufferInfo
 * first, then the bytes, and then creates a close future whose completer is captured through an
 * AtomicReference. close() completes that future.
 */
package app.media.encoder;

import android.media.MediaCodec;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import androidx.core.util.Preconditions;

public class EncodedBufferSnapshot implements EncodedBuffer {

    private final CallbackToFutureAdapter.Completer<Object> completer;
    private final ListenableFuture<Object> closeFuture;
    private final MediaCodec.BufferInfo bufferInfo;
    private final ByteBuffer byteBuffer;

    public EncodedBufferSnapshot(final EncodedBuffer encodedBuffer) {
        bufferInfo = copyBufferInfo(encodedBuffer);
        byteBuffer = copyBuffer(encodedBuffer);

        AtomicReference<CallbackToFutureAdapter.Completer<Object>> closedRef = new AtomicReference<>();
        closeFuture = CallbackToFutureAdapter.getFuture(closer -> setClosedValue(closedRef, closer));
        // getFuture runs its resolver before it returns, so the reference is already set here;
        // checkNotNull guards that.
        completer = (CallbackToFutureAdapter.Completer<Object>) Preconditions.checkNotNull(closedRef.get());
    }

    private ByteBuffer copyBuffer(EncodedBuffer encodedBuffer) {
        ByteBuffer buffer = encodedBuffer.getBuffer();
        MediaCodec.BufferInfo bufferInfo = encodedBuffer.getBufferInfo();

        // Position and limit select only the valid payload, e.g. offset 16 and size 100 give
        // position 16 and limit 116. This changes the source buffer's position and limit.
        buffer.position(bufferInfo.offset);
        buffer.limit(bufferInfo.offset + bufferInfo.size);

        ByteBuffer sourceData = ByteBuffer.allocate(bufferInfo.size);
        sourceData.order(buffer.order());
        sourceData.put(buffer);
        // flip sets the limit to the bytes written and the position to 0, so readers see the whole
        // copy.
        sourceData.flip();
        return sourceData;
    }

    private MediaCodec.BufferInfo copyBufferInfo(EncodedBuffer encodedBuffer) {
        MediaCodec.BufferInfo originInfo = encodedBuffer.getBufferInfo();

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // The offset becomes 0 because the copied bytes start at index 0 of the new buffer. Size,
        // timestamp and flags are carried over unchanged.
        bufferInfo.set(0, originInfo.size, originInfo.presentationTimeUs, originInfo.flags);

        return bufferInfo;
    }

    private static Object setClosedValue(
        final AtomicReference<CallbackToFutureAdapter.Completer<Object>> closedRef,
        final CallbackToFutureAdapter.Completer<Object> closed
    ) {
        closedRef.set(closed);
        // The returned string only labels the future in its toString output.
        return "Data closed";
    }

    @Override
    public long size() {
        return bufferInfo.size;
    }

    @Override
    public long getPresentationTimeUs() {
        return bufferInfo.presentationTimeUs;
    }

    @Override
    public MediaCodec.BufferInfo getBufferInfo() {
        return bufferInfo;
    }

    @Override
    public ByteBuffer getBuffer() {
        return byteBuffer;
    }

    @Override
    public boolean isKeyFrame() {
        return (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
    }

    @Override
    public void close() {
        // A completer can be set only once, so a second close() has no effect.
        completer.set(null);
    }
}
