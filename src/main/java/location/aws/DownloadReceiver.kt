/*
 * Enqueues file downloads with the system DownloadManager and suspends until each one finishes.
 * Constructing the receiver registers it for download-complete broadcasts; onReceive reads the
 * download's status and pushes a complete or failed event into a shared flow. enqueueDownload
 * collects that flow through DownloadResultFilter, which stops after its own id's event, and
 * DownloadResultCollector, which clears the pending entry and throws on failure.
 */
package location.aws

import com.dorvodex.android.R
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.transformWhile

class DownloadReceiver(private val context: Context) : BroadcastReceiver() {

  /**
   * Written by enqueueDownload and cleared by DownloadResultCollector when the matching event
   * arrives; it holds at most one id per Uri.
   */
  internal val pendingDownloads = mutableMapOf<Uri, Long>() // Stores Uri to downloadId mapping
  /**
   * With no replay, only collectors already subscribed see an event; the extra buffer of 10 with
   * DROP_OLDEST means tryEmit never fails, discarding the oldest buffered event when a collector
   * lags.
   */
  private val events = MutableSharedFlow<DownloadEvent>(
    replay = 0,
    extraBufferCapacity = 10,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  init {
    // API 33 adds the overload taking export flags; RECEIVER_NOT_EXPORTED stops other apps from
    // delivering broadcasts to this receiver.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(
        this,
        IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
        Context.RECEIVER_NOT_EXPORTED
      )
    } else {

    context.registerReceiver(
      this, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
    )
    }
  }

  sealed class DownloadEvent(val downloadId: Long) {
    class DownloadComplete(downloadId: Long) : DownloadEvent(downloadId)
    class DownloadFailed(downloadId: Long, val reason: String) :
      DownloadEvent(downloadId)
  }


  suspend fun enqueueDownload(
    uri: Uri,
    title: String
  ) {
    // Remove existing download if it exists
    val downloadManager =
      context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    // A second request for the same Uri cancels the first download and emits a failure for its id,
    // so the earlier suspended call ends by throwing with reason UNKNOWN.
    pendingDownloads[uri]?.let { existingDownloadId ->
      downloadManager.remove(existingDownloadId)
      events.tryEmit(DownloadEvent.DownloadFailed(existingDownloadId, "UNKNOWN"))
    }

    val request = DownloadManager.Request(uri).apply {
      setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
      setTitle(title)
      setDescription(context.getString(R.string.app_name))
      setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
      // The title doubles as the file name under the public Downloads directory.
      setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title)
      setAllowedOverMetered(true)
    }
    val enqueuedDownloadId = downloadManager.enqueue(request)
    pendingDownloads[uri] = enqueuedDownloadId // Store the new downloadId

    // The events flow never completes on its own; transformWhile forwards every event and stops
    // right after the one for enqueuedDownloadId, which lets this call return.
    val resultsFilter =
      DownloadResultFilter(enqueuedDownloadId) // Pass downloadId to the filter
    // Collect the events until the download result is emitted
    events
      .transformWhile { result ->
        resultsFilter.invokeFlow(
          this@transformWhile, result
        )
      }
      // Process the filtered results
      .collect(
        DownloadResultCollector(
          enqueuedDownloadId,
          this@DownloadReceiver,
          uri
        )
      )
  }

  override fun onReceive(
    context: Context,
    intent: Intent
  ) {
    // Falls back to -1 when the broadcast carries no id.
    val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

    val query = DownloadManager.Query().apply {
      setFilterById(downloadId)
    }

    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    val cursor = manager.query(query)

    if (cursor.moveToFirst()) {
      val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
      if (statusIndex != -1) {
        // Only final states produce events; pending, running or paused rows emit nothing.
        when (cursor.getInt(statusIndex)) {
          DownloadManager.STATUS_SUCCESSFUL -> {
            events.tryEmit(DownloadEvent.DownloadComplete(downloadId))
          }

          DownloadManager.STATUS_FAILED -> {
            val reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
            // Maps the DownloadManager reason code to its constant name, using UNKNOWN for
            // unlisted codes or a missing column.
            val reasonText = if (reasonIndex != -1) {
              when (cursor.getInt(reasonIndex)) {
                DownloadManager.ERROR_CANNOT_RESUME -> "ERROR_CANNOT_RESUME"
                DownloadManager.ERROR_DEVICE_NOT_FOUND -> "ERROR_DEVICE_NOT_FOUND"
                DownloadManager.ERROR_FILE_ALREADY_EXISTS -> "ERROR_FILE_ALREADY_EXISTS"
                DownloadManager.ERROR_FILE_ERROR -> "ERROR_FILE_ERROR"
                DownloadManager.ERROR_HTTP_DATA_ERROR -> "ERROR_HTTP_DATA_ERROR"
                DownloadManager.ERROR_INSUFFICIENT_SPACE -> "ERROR_INSUFFICIENT_SPACE"
                DownloadManager.ERROR_TOO_MANY_REDIRECTS -> "ERROR_TOO_MANY_REDIRECTS"
                DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> "ERROR_UNHANDLED_HTTP_CODE"
                DownloadManager.ERROR_UNKNOWN -> "ERROR_UNKNOWN"
                else -> "UNKNOWN"
              }
            } else {
              "UNKNOWN"
            }
            // Send the failed event with the reason
            events.tryEmit(DownloadEvent.DownloadFailed(downloadId, reasonText))
          }
        }
      }
    }
  }
}
