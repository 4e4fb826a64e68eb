/*
 * Runs one recording upload as a single stream of Resource values: a PUT of the file to the given
 * link, then a confirm call naming the job and the user's site. Progress callbacks from the
 * request body feed the same channel as the step results. Any exception from either step ends the
 * stream with one Error, and everything upstream of the collector runs on Dispatchers.IO.
 */
package videoupload

import app.jobs.UserRepository
import com.dorvodex.android.features.video.data.model.ConfirmUploadSuccess
import com.dorvodex.android.features.video.data.model.VideoUploadFields
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import network.progress.ProgressRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import resource.Resource
import retrofit2.HttpException
import screening.ScreeningStatus
import java.io.File

/**
 * Puts the recording to the upload link, reporting progress in percent as Loading, then confirms
 * the answer as submitted; Success once confirmed, Error if either step fails.
 */
class UploadVideoUseCase(
    private val service: VideoUploadService,
    private val userRepository: UserRepository,
) {
    operator fun invoke(file: File, uploadUrl: String, jobId: String): Flow<Resource<Unit>> = channelFlow {
        send(Resource.Loading(progress = 0))
        // The percentage is computed in Long before toInt, so 512 of 2048 bytes gives 25. A total
        // of zero or less (unknown length) sends nothing, and trySend drops an update rather than
        // suspend the write when the channel is full.
        val body = ProgressRequestBody(file.asRequestBody("video/${file.extension}".toMediaTypeOrNull())) { written, total ->
            if (total > 0) trySend(Resource.Loading(progress = (written * 100 / total).toInt()))
        }
        val uploaded = service.upload(uploadUrl, body)
        // A non-2xx answer becomes an HttpException, so catch turns it into Error and the confirm
        // is never sent.
        if (!uploaded.isSuccessful) throw HttpException(uploaded)
        // siteId is read from the user repository when the confirm is built, not passed in by the
        // caller.
        val confirmed = service.confirmUpload(
            ConfirmUploadSuccess(
                jobId = jobId,
                siteId = userRepository.getSiteId(),
                updateFields = VideoUploadFields(videoScreeningStatus = ScreeningStatus.SUBMITTED),
            ),
        )
        if (!confirmed.isSuccessful) throw HttpException(confirmed)
        send(Resource.Success(Unit))
    }.catch { emit(Resource.Error(it)) }.flowOn(Dispatchers.IO)
}
