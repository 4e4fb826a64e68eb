/*
 * Holds the recorded file, which may be null, and the upload and cancel actions.
 */
package app.video.footer

import android.net.Uri

data class PreviewViewState(val recordedFile: Uri?, val upload: () -> Unit, val cancelUpload: () -> Unit)
