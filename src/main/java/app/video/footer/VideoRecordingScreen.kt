/*
 * Builds the video posting screen: a scaffold with a top bar, a top area that switches on the
 * active screen between camera recording, recorded preview, upload progress and upload error, and
 * a footer below it. The public entry point forwards straight to a private view, which measures
 * the top area and stores that height in a state. Each child is sized from that stored height, so
 * a new measurement recomposes them with the new size. Snackbar messages go to a custom host, and
 * handleSnackbar is called with the same message after the scaffold.
 */
package app.video.footer

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.dorvodex.android.R
import app.snackbar.CustomSnackBarHost as SnackBarHost
import app.snackbar.SnackBarMessage
import app.snackbar.handleSnackbar
import app.ui.callout.CalloutStyle
import app.ui.callout.CalloutTitled
import com.google.common.util.concurrent.ListenableFuture
import app.video.footer.VideoRecordViewState as VideoRecordingViewState
import videostate.ActiveScreen as VideoRecordScreen

/**
 * Warning callout shown above the camera while its flag is set; dismissing it only calls onAction,
 * so hiding it depends on the caller updating the view state.
 */
@Composable
private fun CellularNetworkWarningView(onAction: () -> Unit) {
    CalloutTitled(
        description = stringResource(
            id = R.string.post_video_device_on_cellular_network,
        ),
        style = CalloutStyle.Warning,
        onDismiss = onAction,
    )
}

@Composable
fun VideoRecordingScreen(
    onBackPress: () -> Unit,
    viewState: VideoRecordingViewState,
    snackBarMessage: SnackBarMessage?,
    recorder: Recorder,
    cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
) {
    // Passes every argument through unchanged, in the same order.
    VideoRecordingView(onBackPress, viewState, snackBarMessage, recorder, cameraProviderFuture)
}

@Composable
private fun VideoRecordingView(
    onBackPress: () -> Unit,
    viewState: VideoRecordingViewState,
    snackBarMessage: SnackBarMessage?,
    recorder: Recorder,
    cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
) {
    val scaffoldState = rememberScaffoldState()
    // Used only to seed the remembered height; once the top area is measured, the measured value
    // replaces it.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // Starts at half the screen height and follows the measured height of the top area afterwards
    var height by remember { mutableStateOf(screenHeight * 0.5f) }
    // Needed to turn the measured pixel height into Dp.
    val density = LocalDensity.current

    Scaffold(
        scaffoldState = scaffoldState,
        snackbarHost = { hostState ->
            snackBarMessage?.let { SnackBarHost(hostState, type = it.type) }
        },
        topBar = {
            VideoRecordingTopBar(onBackPress = onBackPress)
        },
        content = { contentPadding ->
            Column(
                modifier = Modifier
                    .padding(contentPadding)
                    .fillMaxSize(),
            ) {
                // Gets 0.5825 of the column's weighted height, and every layout pass writes its
                // measured height back into the state that sizes the children below.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.5825f)
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                        .onGloballyPositioned { layoutCoordinates ->
                            height = with(density) { layoutCoordinates.size.height.toDp() }
                        },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    when (viewState.activeScreen) {
                        VideoRecordScreen.RECORDING -> {
                            // takeIf drops the warning unless isWifiWarningVisible is true; inside
                            // run, onWifiWarningDismiss is read from cameraView.
                            viewState.cameraView.takeIf { it.isWifiWarningVisible }
                                ?.run { CellularNetworkWarningView(onWifiWarningDismiss) }
                            // Passes 9/16 of the measured height; a 640dp area gives 360dp.
                            CameraRecordingView(height * 0.5625f, viewState, recorder, cameraProviderFuture)
                        }
                        VideoRecordScreen.PREVIEWING -> {
                            // The ratio divides 9/16 of the height by the screen width minus the
                            // 16dp start and end padding: height 640dp and width 392dp give
                            // 360/360 = 1.0.
                            RecordedVideoPreview(viewState, height * 0.5625f / (LocalConfiguration.current.screenWidthDp.dp - 32.dp))
                        }
                        VideoRecordScreen.UPLOADING -> {
                            // The upload and error views take the full measured height rather than
                            // the 9/16 share.
                            VideoUploadingView(viewState, height)
                        }
                        VideoRecordScreen.UPLOADING_ERROR -> {
                            VideoUploadError(height)
                        }
                    }
                }

                videoRecordFooter(viewState = viewState)
            }
        },
    )

    // Runs on every composition of this view with the current message, or null.
    handleSnackbar(hostState = scaffoldState.snackbarHostState, message = snackBarMessage)
}

@Composable
private fun VideoUploadingView(viewState: VideoRecordingViewState, height: Dp) {
    ConstraintLayout(
        modifier = Modifier
            .height(height)
            .aspectRatio(0.5625f),
    ) {
        val (progress, label) = createRefs()
        // The bar is pinned to all four sides of the parent, so it sits centered vertically in the
        // box.
        LinearProgressIndicator(
            progress = viewState.uploadProgress,
            color = MaterialTheme.colors.primary,
            backgroundColor = MaterialTheme.colors.primaryVariant.copy(alpha = 0.3f),
            modifier = Modifier.constrainAs(progress) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        )
        // The label shows uploadProgress times 100, truncated by toInt: 0.457 displays as 45.
        Text(
            modifier = Modifier
                .padding(top = 8.dp)
                .constrainAs(label) {
                    // Anchored under the bar and centered between the parent's edges, so it moves
                    // with the bar.
                    top.linkTo(progress.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            text = stringResource(
                R.string.post_video_uploading_progress,
                (viewState.uploadProgress * 100).toInt(),
            ),
        )
    }
}

@Composable
private fun VideoUploadError(height: Dp) {
    ConstraintLayout(
        modifier = Modifier
            .height(height)
            .aspectRatio(0.5625f),
    ) {
        val (errorContent) = createRefs()
        // Linking all four sides centers the icon and message in both directions within the 9:16
        // box.
        Row(
            modifier = Modifier.constrainAs(errorContent) {
                bottom.linkTo(parent.bottom)
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_error),
                contentDescription = "@null",
                modifier = Modifier.padding(end = 8.dp),
            )
            Text(text = stringResource(R.string.post_video_upload_error))
        }
    }
}
