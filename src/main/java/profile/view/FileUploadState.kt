/*
 * Models three states of a file upload view, each carrying the callbacks for its actions; only
 * AttemptedFileUpload has defaults, an empty retry lambda and no error message id.
 */
package profile.view

sealed class FileUploadState {
    data class UploadingInProgress(
        val filename: String,
        val cancelUpload: () -> Unit
    ) : FileUploadState()

    data class NoFileUploaded(val onUploadFile: () -> Unit, val errorMsgId: Int?) :
        FileUploadState()

    data class AttemptedFileUpload(
        val filename: String,
        val retryUpload: () -> Unit = {
            // Default empty lambda
        },
        val uploadNewFile: () -> Unit,
        val errorMsgId: Int? = null
    ) : FileUploadState()
}
