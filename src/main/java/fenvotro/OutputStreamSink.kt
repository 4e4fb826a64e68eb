/*
 * Adapts a java.io.OutputStream to the Sink interface. `write` drains bytes from the Buffer's head
 * segments directly into the stream and checks the timeout before each chunk. `flush` and `close`
 * delegate to the stream.
 */
package fenvotro

import java.io.OutputStream

internal class OutputStreamSink(
  private val out: OutputStream,
  private val timeout: Timeout
) : Sink {
  override fun write(source: Buffer, byteCount: Long) {
    // byteCount must lie between 0 and source.size.
    Util.checkOffsetAndCount(source.size, 0L, byteCount)
    var remaining = byteCount
    while (remaining > 0) {
      timeout.throwIfReached()
      val head = source.head!!
      // Each pass copies at most one segment's readable bytes. Example: with 300 readable bytes
      // and 1000 remaining, the pass writes 300 and loops again.
      val toCopy = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
      out.write(head.data, head.pos, toCopy)

      head.pos += toCopy
      remaining -= toCopy
      source.setSize(source.size - toCopy)

      // Fully consumed segment goes back to the pool
      if (head.pos == head.limit) {
        // The head is unlinked before recycling, so the buffer never points at a pooled segment.
        source.head = head.pop()
        SegmentPool.recycle(head)
      }
    }
  }

  override fun flush() = out.flush()

  override fun close() = out.close()

  override fun timeout(): Timeout = timeout

  override fun toString() = "sink($out)"
}
