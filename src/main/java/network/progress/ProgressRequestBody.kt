/*
 * Wraps a request body so that each chunk written during upload reports the running byte count and
 * the total length through a callback.
 */
package network.progress

import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(
    private val delegate: RequestBody,
    private val onProgress: (Long, Long) -> Unit
) : RequestBody() {

    override fun contentType() = delegate.contentType()
    override fun contentLength() = delegate.contentLength()
    /**
     * Declared one-shot, so the body is not written a second time.
     */
    override fun isOneShot(): Boolean = true

    override fun writeTo(sink: BufferedSink) {
        val progressSink = ProgressSink(sink)
        // The delegate writes into this buffer, so all of its bytes pass through ProgressSink.
        val bufferedSink = progressSink.buffer()

        delegate.writeTo(bufferedSink)
        // Flushing pushes the last buffered bytes into ProgressSink; without it, the final chunk
        // might not be counted before writeTo returns.
        bufferedSink.flush()
    }

    inner class ProgressSink(sink: Sink) : ForwardingSink(sink) {

        private var bytesWritten = 0L

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)

            // The count is cumulative; the total comes from the delegate and may be -1 when the
            // length is unknown.
            bytesWritten += byteCount

            onProgress(bytesWritten, contentLength())
        }
    }
}
