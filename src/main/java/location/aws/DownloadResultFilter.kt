package location.aws

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits each [DownloadReceiver.DownloadEvent] and keeps going until the one for the enqueued downloadId arrives
 * @param downloadId The download id to look for
 */
internal class DownloadResultFilter(private val downloadId: Long) {
  /**
   * Emits every event. It returns false after the event for downloadId, so transformWhile stops
   * but still passes that event downstream.
   */
  suspend fun invokeFlow(
    flowCollector: FlowCollector<DownloadReceiver.DownloadEvent>,
    result: DownloadReceiver.DownloadEvent,
  ): Boolean {
    flowCollector.emit(result)

    return result.downloadId != downloadId
  }
}
