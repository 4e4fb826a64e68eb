/*
 * Hosts a two-step flow in one activity, a permission screen and then the recording screen, joined
 * by a NavHost. The view model owns the screen state and sends one-off VideoEvent values. The
 * activity collects them while started and turns them into camera actions on the shared Recorder.
 * A finished recording's file uri goes back to the view model, and an upload success closes the
 * activity with RESULT_OK.
 */
package com.dorvodex.android.features.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.video.footer.VideoRecordingPermissionScreen
import app.video.footer.VideoRecordingScreen
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.launch

/**
 * Records a video answer to a job's screening question: asks for the camera and microphone first,
 * then records, previews and uploads it. RESULT_OK is set once the upload succeeded.
 */
@AndroidEntryPoint
class VideoRecordingResponseActivity : VideoRecordingResponseActivityBase() {

    private val viewModel: VideoRecordingViewModel by viewModels()

    /**
     * One Recorder for the activity's life, built on first use and shared by the recording screen
     * and startRecording, so both work on the same recorder.
     */
    private val recorder by lazy { Recorder.Builder().build() }

    /**
     * The recording in progress. It is null before the first start, so a StopRecording event
     * before then does nothing.
     */
    private var recording: Recording? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested once here and passed to the recording screen, so the provider lookup starts
        // before that screen shows.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = VideoRecordingDestination.VideoRecordingPermission) {
                composable<VideoRecordingDestination.VideoRecordingPermission> {
                    VideoRecordingPermissionScreen(
                        onAllPermissionGranted = {
                            navController.navigate(VideoRecordingDestination.VideoRecording) {
                                // Removes the permission screen from the back stack, so back from
                                // recording does not return to it.
                                popUpTo(VideoRecordingDestination.VideoRecordingPermission) { inclusive = true }
                            }
                        },
                        onCancelClick = ::finish
                    )
                }
                composable<VideoRecordingDestination.VideoRecording> {
                    VideoRecordingScreen(
                        onBackPress = ::finish,
                        viewState = viewModel.state,
                        snackBarMessage = viewModel.dialog,
                        recorder = recorder,
                        cameraProviderFuture = cameraProviderFuture
                    )
                }
            }
        }
        lifecycleScope.launch {
            // Collects only while the activity is started, so events are not handled with the
            // activity in the background; collection restarts on each start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect(::onEvent)
            }
        }
    }

    private fun onEvent(event: VideoEvent) {
        when (event) {
            VideoEvent.StartRecording -> startRecording()
            VideoEvent.StopRecording -> recording?.stop()
            VideoEvent.UploadSuccess -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            is VideoEvent.OpenUrl -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
        }
    }

    /**
     * Records into a new file in the cache; when the recording is finalized the file is handed to
     * the view model for preview and upload.
     */
    private fun startRecording() {
        // The timestamp in the name gives each recording its own file in the cache.
        val file = File(cacheDir, "video_response_${System.currentTimeMillis()}.mp4")
        // Each start replaces the stored recording, and the callback runs on the main thread.
        // Events other than Finalize, and finalized recordings with an error, are ignored, so the
        // view model gets no file in those cases.
        recording = recorder.prepareRecording(this, FileOutputOptions.Builder(file).build())
            .withAudioEnabled()
            .start(ContextCompat.getMainExecutor(this)) { event ->
                if (event is VideoRecordEvent.Finalize && !event.hasError()) {
                    viewModel.setRecordedFile(event.outputResults.outputUri)
                }
            }
    }

    companion object {
        fun createIntent(context: Context, jobId: String, jobTitle: String, employer: String): Intent =
            Intent(context, VideoRecordingResponseActivity::class.java)
                .putExtra("video_recording_job_id", jobId)
                .putExtra("video_recording_job_title", jobTitle)
                .putExtra("video_recording_employer", employer)
    }
}
