/*
 * An OutputStream that stores nothing and only counts the bytes written, attributing them to the
 * current GraphRequest. setCurrentRequest picks the request, and each write adds to that request's
 * RequestProgress and to totalBytes.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package progress

import android.os.Handler
import com.facebook.GraphRequest
import com.facebook.RequestOutputStream
import com.facebook.RequestProgress
import java.io.OutputStream

class ProgressOutputStream(
  private val handler: Handler?
) : OutputStream(), RequestOutputStream {
  private var currentRequest: GraphRequest? = null
  private var currentProgress: RequestProgress? = null

  val progressMap: MutableMap<GraphRequest, RequestProgress> = HashMap()
  var totalBytes = 0
    private set

  override fun setCurrentRequest(request: GraphRequest?) {
    currentRequest = request
    currentProgress = request?.let { progressMap[it] }
  }

  fun addBytes(bytes: Long) {
    // Bytes written while no request is set are not counted.
    val request = currentRequest ?: return

    // Created on the first bytes for a request and kept in progressMap, so later calls reuse it.
    if (currentProgress == null) {
      currentProgress = RequestProgress(handler, request).also {
        progressMap[request] = it
      }
    }

    currentProgress?.addProgress(bytes)
    totalBytes += bytes.toInt()
  }

  override fun write(b: Int) = addBytes(1)

  override fun write(buffer: ByteArray) = addBytes(buffer.size.toLong())

  /**
   * Only length is counted; the offset and buffer contents are ignored.
   */
  override fun write(buffer: ByteArray, offset: Int, length: Int) = addBytes(length.toLong())
}
