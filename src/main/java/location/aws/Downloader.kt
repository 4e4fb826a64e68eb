package location.aws

import android.net.Uri

/** Downloads a file to the device's Downloads folder; DownloadReceiver does it with the system DownloadManager. */
interface Downloader {
    /** Suspends until the download of [uri], saved as [title], completes; throws if it fails. */
    suspend fun upload(uri: Uri, title: String)
}
