/*
 * Uploads a user-picked document as a resume and reports progress as a flow of Resource<UiMessage>
 * values. upload reads the file's display name, emits Loading with that name, then awaits
 * repository.uploadResume and emits Success carrying the parsed resume, or an Error. Failures,
 * whether returned as ResumeParseResult.Failure or thrown, are turned into string-resource
 * messages by mapFailure and mapThrowable.
 */
package app.profile

import android.content.Context
import android.net.Uri
import resource.Resource
import app.dispatch.DispatcherProvider
import app.files.FileDetails
import app.profile3.ResumeParseResult
import app.profile3.UiMessage
import app.profile3.UploadErrorType
import com.dorvodex.android.R
import com.dorvodex.android.domain.mapToErrorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext

class DocumentUploader(private val appContext: Context, private val repository: ProfileRepository, private val dispatcher: DispatcherProvider) {
    fun upload(document: Uri): Flow<Resource<UiMessage>> = channelFlow {
        withContext(dispatcher.main()) {
            @Suppress("TooGenericExceptionCaught")
            try {
                val resource = FileDetails.fromUri(appContext, document)
                // A null FileDetails throws NullPointerException here, which the catch below turns
                // into the generic upload error; a missing display name becomes an empty string.
                val fileName = resource!!.displayName() ?: ""
                trySend(Resource.Loading(message = UiMessage.MessageText(fileName)))
                when (val parseResult = repository.uploadResume(document, fileName)) {
                    is ResumeParseResult.Success -> trySend(Resource.Success(UiMessage.ProcessingMessage(parseResult.resume)))
                    is ResumeParseResult.Failure -> trySend(parseResult.mapFailure())
                }
            } catch (e: Throwable) {
                trySend(e.mapToErrorType().mapThrowable())
            }
        }
    }

    /**
     * Format and size errors get their own messages; every other error type falls back to the
     * generic upload error, keeping the original throwable.
     */
    private fun ResumeParseResult.Failure.mapFailure(): Resource.Error<UiMessage> =
        when(errorType) {
            UploadErrorType.FORMAT_ERROR -> Resource.Error(throwable, UiMessage.MessageResource(messageStringId = R.string.upload_file_error_format))
            UploadErrorType.SIZE_ERROR -> Resource.Error(throwable, UiMessage.MessageResource(messageStringId = R.string.upload_file_error_size))
            else -> throwable.mapThrowable()
        }

    private fun Throwable.mapThrowable(): Resource.Error<UiMessage> = Resource.Error(this, UiMessage.MessageResource(messageStringId = R.string.upload_file_error))
}
