/*
 * Handles the events enqueueDownload collects: events for other ids are ignored, while the
 * matching event removes the Uri from pendingDownloads and then either returns on success or
 * throws with the failure reason.
 */
package location.aws

import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadResultCollector(
  private val downloadId: Long,
  private val downloadReceiver: DownloadReceiver,
  private val uri: Uri
) : FlowCollector<DownloadReceiver.DownloadEvent> {
  override suspend fun emit(value: DownloadReceiver.DownloadEvent) {
    if (value.downloadId == downloadId) {
      downloadReceiver.pendingDownloads.remove(uri)

      when (value) {
        is DownloadReceiver.DownloadEvent.DownloadComplete -> {
          // Nothing to do on success
        }

        is DownloadReceiver.DownloadEvent.DownloadFailed -> {
          // The exception propagates out of collect to enqueueDownload's caller, e.g. "Download
          // failed. Reason: ERROR_INSUFFICIENT_SPACE".
          throw Exception("Download failed. Reason: ${value.reason}")
        }
      }
    }
  }
}
