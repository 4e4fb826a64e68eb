/*
 * Shows a 9:16 CameraX preview overlaid with either a recording badge showing the timer or a
 * button that flips between the front and back cameras. A single Preview use case and its latest
 * SurfaceRequest are kept in remembered state. The surface provider publishes each request to that
 * state, which recomposes the viewfinder. Binding happens once on first composition and again on
 * every flip, both through bindCamera, which unbinds first so only the current selector's use
 * cases remain bound.
 */
package app.video.footer

import com.dorvodex.android.R
import androidx.camera.compose.CameraXViewfinder
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import theme.recordingBadgeText
import com.google.common.util.concurrent.ListenableFuture

@Composable
fun CameraRecordingView(
    width: Dp,
    viewState: VideoRecordViewState,
    recorder: Recorder,
    cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
){
    val lifecycleOwner = LocalLifecycleOwner.current
    // Starts on the back camera and keeps the selector across recompositions so the flip handler
    // can read and toggle it.
    val cameraSelectorState = remember {
        mutableStateOf(CameraSelector.DEFAULT_BACK_CAMERA)
    }
    // Remembered so the same Preview instance survives recomposition, since the surface provider
    // and both bind calls all target this one object.
    val preview = remember { Preview.Builder().build() }
    // Stays null until CameraX asks for a surface, so the viewfinder is only composed once a
    // request has arrived.
    val surfaceRequestState = remember { mutableStateOf<SurfaceRequest?>(null) }
    ConstraintLayout(
        modifier = Modifier
            .width(width)
            .aspectRatio(9f / 16f)
    ) {
        // One reference is shared by the badge and the flip button, which is possible because only
        // one of them is composed at a time.
        val (previewRef) = createRefs()
        // Keyed on Unit, so the setup runs once when the view enters composition rather than on
        // each recomposition.
        LaunchedEffect(Unit) {
            // The provider is installed before binding so the preview already has a receiver when
            // it is bound.
            preview.setSurfaceProvider(object : Preview.SurfaceProvider {
                override fun onSurfaceRequested(newSurfaceRequest: SurfaceRequest) {
                    // Writing this state triggers recomposition, which hands the new request to
                    // CameraXViewfinder below.
                    surfaceRequestState.value = newSurfaceRequest
                }
            })
            // get() waits until the provider future has completed.
            val cameraProvider = cameraProviderFuture.get()
            // Uses the selector's current value, which is the back camera on this first run.
            bindCamera(
                cameraProvider = cameraProvider,
                lifecycleOwner = lifecycleOwner,
                cameraSelector = cameraSelectorState.value,
                recorder = recorder,
                preview = preview
            )
        }
        val surfaceRequest = surfaceRequestState.value
        if (surfaceRequest != null) {
            CameraXViewfinder(surfaceRequest, modifier = Modifier.fillMaxSize())
        }
        // The recording flag picks the overlay, so the flip button is not shown and the camera
        // cannot be switched while recording.
        if (viewState.cameraView.isRecording) {
            // Recording indicator: a dot followed by the label text
            Box(
                modifier = Modifier
                    .padding(16.dp)
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .constrainAs(previewRef, ConstrainToParentEdges)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .background(MaterialTheme.colorScheme.error, CircleShape)
                    )
                    // Horizontal padding of 2dp on each side leaves about 4dp between the dot and
                    // the timer.
                    Spacer(modifier = Modifier.padding(horizontal = 2.dp))
                    // Shows the timer text from the view state unchanged.
                    Text(
                        text = viewState.cameraView.timer,
                        style = MaterialTheme.typography.labelMedium.copy(
                            color = MaterialTheme.colorScheme.recordingBadgeText
                        )
                    )
                }
            }
        } else {
            Image(
                painter = painterResource(id = R.drawable.ic_flip_camera),
                contentDescription = stringResource(id = R.string.flip_camera),
                modifier = Modifier
                    .padding(16.dp)
                    .clickable {
                        // Switch between front and back camera and rebind the use cases
                        val prepare =
                            if (cameraSelectorState.value == CameraSelector.DEFAULT_FRONT_CAMERA)
                                CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
                        // The state is updated before rebinding so that bindCamera reads the newly
                        // chosen selector.
                        cameraSelectorState.value = prepare
                        val cameraProvider = cameraProviderFuture.get()
                        bindCamera(
                            cameraProvider = cameraProvider,
                            lifecycleOwner = lifecycleOwner,
                            cameraSelector = cameraSelectorState.value,
                            recorder = recorder,
                            preview = preview
                        )
                    }
                    .constrainAs(previewRef, ConstrainTopStartEdges)
            )
        }
    }
}

// Unbinds everything, then binds the preview and a video capture for the recorder to the lifecycle.
fun bindCamera(
    cameraProvider: ProcessCameraProvider,
    lifecycleOwner: LifecycleOwner,
    cameraSelector: CameraSelector,
    recorder: Recorder,
    preview: Preview
) {
    try {
        // Clears the use cases from any earlier bind, so each call, including a flip, starts with
        // nothing bound.
        cameraProvider.unbindAll()
        // A new VideoCapture is built on every bind, each wrapping the same recorder passed in.
        val videoCapture = VideoCapture.Builder(recorder).build()
        cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, videoCapture)
    } catch (e: Exception) {
        // Exceptions are printed and swallowed, so the caller gets no signal that binding failed.
        e.printStackTrace()
    }
}
