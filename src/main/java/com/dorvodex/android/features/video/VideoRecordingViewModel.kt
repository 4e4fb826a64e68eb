/*
 * Drives recording and uploading a single video for one job, keeping the whole screen state in one
 * immutable VideoRecordViewState that every action replaces with a modified copy. The UI calls
 * back through method references wired into that state. One-off commands, such as starting the
 * camera or opening a URL, go out through a shared event flow. Starting a recording also starts a
 * one-second timer that ends the take after sixty ticks, and the recorded file comes back through
 * setRecordedFile. Uploading first fetches an upload URL, then streams the file and maps each
 * progress, success or error result into state and a snackbar.
 */
package com.dorvodex.android.features.video

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.CountryHelper
import resource.Resource
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.snackbar.SnackBarMessage
import app.jobs.UserRepository
import videostate.ActiveScreen
import app.video.footer.CameraViewState
import app.video.footer.PreviewViewState
import app.video.footer.VideoRecordViewState
import videoupload.GetVideoUploadUrlUseCase
import videoupload.UploadVideoUseCase

class VideoRecordingViewModel(
    private val context: Context,
    savedStateHandle: SavedStateHandle,
    private val userRepository: UserRepository,
    private val getVideoUploadUrlUseCase: GetVideoUploadUrlUseCase,
    private val uploadVideoUseCase: UploadVideoUseCase,
    private val countryHelper: CountryHelper
) : ViewModel() {

    /**
     * Holds whichever upload coroutine is current: requestToGetUploadLink sets it, then
     * uploadVideo replaces it with the transfer job, so cancelUploading stops whichever stage is
     * running.
     */
    private var uploadJob: Job? = null
    /**
     * Kept so a new recording cancels any earlier timer before starting its own.
     */
    private var timerJob: Job? = null

    /**
     * Required navigation argument; construction throws IllegalArgumentException when it is
     * absent, as it does for the title and employer below.
     */
    val jobId = savedStateHandle.get<String>("video_recording_job_id")
        ?: throw IllegalArgumentException("Job ID is missing")
    private val jobTitle = savedStateHandle.get<String>("video_recording_job_title")
        ?: throw IllegalArgumentException("Job TITLE is missing")
    private val employerName = savedStateHandle.get<String>("video_recording_employer")
        ?: throw IllegalArgumentException("Employer is missing")

    /**
     * The cellular check inside createInitialState runs only once here, so later network changes
     * do not update the Wi-Fi warning.
     */
    private val uiState = mutableStateOf(createInitialState())
    /**
     * With one extra slot and DROP_OLDEST, tryEmit never suspends or fails, and a slow collector
     * sees only the newest pending event; with no replay, events emitted while nothing collects
     * are lost.
     */
    private val eventFlow = MutableSharedFlow<VideoEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Snackbar to show, or null when none; upload errors set it and its onDismissed callback
     * clears it.
     */
    private val dialogState = mutableStateOf<SnackBarMessage?>(null)

    val events: MutableSharedFlow<VideoEvent>
        get() = eventFlow

    val state: VideoRecordViewState
        get() = uiState.value

    val dialog: SnackBarMessage?
        get() = dialogState.value

    /**
     * Must run after uiState is assigned above, because applyJobInfo reads state; moving this
     * block earlier would read uiState before assignment.
     */
    init {
        applyJobInfo()
    }

    /**
     * Each camera or preview action routes back into the matching method of this view model.
     */
    private fun createInitialState(): VideoRecordViewState {
        return VideoRecordViewState(
            activeScreen = ActiveScreen.RECORDING,
            cameraView = CameraViewState(
                stopRecording = ::stopRecording,
                onRetakeClick = ::onRetakeClick,
                startRecording = ::startRecording,
                onWifiWarningDismiss = ::onWifiWarningDismissed,
                isWifiWarningVisible = isCellularConnected()
            ),
            preview = PreviewViewState(
                recordedFile = null,
                cancelUpload = ::cancelUploading,
                upload = ::requestToGetUploadLink
            ),
            onClickBetaFeatureInfo = ::showBetaFeatureInfo
        )
    }

    /**
     * True only when the active network reports a cellular transport; a missing
     * ConnectivityManager or missing capabilities yields false.
     */
    private fun isCellularConnected(): Boolean {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        val activeNetwork = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        return activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
    }

    private fun onSnackBarMessageDismissed() = updateDialog(null)

    private fun updateDialog(message: SnackBarMessage?) {
        dialogState.value = message
    }

    /**
     * Every change passes a full state copy through here; viewModelScope runs on the main thread,
     * so timer, upload and UI updates do not interleave mid-copy.
     */
    private fun updateState(state: VideoRecordViewState) {
        uiState.value = state
    }

    private fun applyJobInfo() = updateState(state.copy(jobTitle = jobTitle, companyName = employerName))

    // Ticks once per second for at most 60 seconds, then stops the recording
    private fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            var counterTime = 0
            // Example: the 60th tick sets counterTime to 60, 59 - 60 is negative, so stopRecording
            // runs and the loop ends.
            val maxTime = 59

            while (true) {
                delay(1000L)
                // Seconds are padded to two digits after a fixed 00 minutes, e.g. counterTime 7
                // gives 00:07.
                val timeStamp = "00:${
                    (++counterTime).toString().padStart(2, '0')
                }"

                updateState(
                    state = state.copy(
                        cameraView = state.cameraView.copy(
                            timer = timeStamp
                        )
                    )
                )

                // Checked after each tick's update, so a recording stopped by stop or retake ends
                // the loop at the next tick.
                if (!state.cameraView.isRecording) break

                if (maxTime - counterTime < 0) {
                    stopRecording()
                    break
                }
            }
        }
    }

    /**
     * Launched as its own viewModelScope job and stored in uploadJob, so cancellation targets the
     * transfer itself.
     */
    private fun uploadVideo(uploadUrl: String) {
        uploadJob = viewModelScope.launch {
            // Shows the uploading error screen if no recorded file or path is set.
            val recordedFile = state.preview.recordedFile?.path?.let { File(it) } ?: run {
                updateState(state.copy(activeScreen = ActiveScreen.UPLOADING_ERROR))
                return@launch
            }
            // Each emitted Resource maps to one state change; Loading progress is a 0–100
            // percentage scaled to 0–1, e.g. 45 becomes 0.45, with null counted as 0.
            uploadVideoUseCase(recordedFile, uploadUrl, jobId)
                .collect { resource ->
                    when (resource) {
                        is Resource.Success -> {
                            events.tryEmit(VideoEvent.UploadSuccess)
                            updateState(state = state.copy(uploadProgress = 1f))
                        }

                        is Resource.Loading -> updateState(
                            state = state.copy(
                                uploadProgress = (resource.progress?.toFloat() ?: 0f) / 100
                            )
                        )

                        is Resource.Error -> {
                            // Shows an error snackbar that clears itself through
                            // onSnackBarMessageDismissed, then resets progress and switches to the
                            // uploading-error screen.
                            updateDialog(
                                message = SnackBarMessage(
                                    message = R.string.video_record_uploading_error_dialog_content,
                                    type = SnackBarMessage.Type.Error,
                                    onDismissed = ::onSnackBarMessageDismissed
                                )
                            )
                            updateState(
                                state = state.copy(
                                    activeScreen = ActiveScreen.UPLOADING_ERROR,
                                    uploadProgress = 0f
                                )
                            )
                        }
                    }
                }
        }
    }

    /**
     * Leaves the recorded file in place, so the preview can start another upload.
     */
    fun cancelUploading() {
        uploadJob?.cancel()
        updateState(state.copy(activeScreen = ActiveScreen.PREVIEWING))
    }

    /**
     * Setting isRecording false also ends a running timer at its next tick; the earlier recorded
     * file stays until startRecording clears it.
     */
    fun onRetakeClick() {
        updateState(
            state = state.copy(
                cameraView = state.cameraView.copy(isRecording = false),
                activeScreen = ActiveScreen.RECORDING
            )
        )
    }

    fun onWifiWarningDismissed() {
        updateState(state = state.copy(cameraView = state.cameraView.copy(isWifiWarningVisible = false)))
    }

    /**
     * Shows the uploading screen first, then requests a URL for the file's extension, e.g. a path
     * ending video.mp4 gives mp4.
     */
    fun requestToGetUploadLink() {
        updateState(state.copy(activeScreen = ActiveScreen.UPLOADING))

        uploadJob = viewModelScope.launch {
            try {
                val recordedFile = state.preview.recordedFile?.path?.substringAfterLast(".").orEmpty()
                val uploadUrl = getVideoUploadUrlUseCase(jobId = jobId, fileType = recordedFile)
                uploadVideo(uploadUrl)
            } catch (e: Exception) {
                // Rethrown so that cancelUploading is not reported as an upload error.
                if (e is CancellationException) throw e
                updateState(state.copy(activeScreen = ActiveScreen.UPLOADING_ERROR))
            }
        }
    }

    /**
     * The URL comes from the country helper for the current user and is opened by whatever
     * collects events.
     */
    fun showBetaFeatureInfo() {
        events.tryEmit(
            VideoEvent.OpenUrl(
                countryHelper.getBetaFeatureUrl(userRepository.getUser())
            )
        )
    }

    /**
     * Clears any previous file and resets the timer display before telling the camera to start and
     * launching a fresh timer.
     */
    fun startRecording() {
        updateState(
            state.copy(
                cameraView = state.cameraView.copy(
                    isRecording = true,
                    timer = "00:00"
                ),
                preview = state.preview.copy(
                    recordedFile = null
                ),
                activeScreen = ActiveScreen.RECORDING
            )
        )

        events.tryEmit(VideoEvent.StartRecording)
        startTimer()
    }

    /**
     * The recorded file itself arrives later through setRecordedFile.
     */
    fun stopRecording() {
        updateState(
            state.copy(
                activeScreen = ActiveScreen.PREVIEWING,
                cameraView = state.cameraView.copy(isRecording = false)
            )
        )
        events.tryEmit(VideoEvent.StopRecording)
    }

    /**
     * uploadVideo later turns this URI's path into a File; without it the upload goes to the error
     * screen.
     */
    fun setRecordedFile(file: Uri) {
        updateState(state.copy(preview = state.preview.copy(recordedFile = file)))
    }
}
