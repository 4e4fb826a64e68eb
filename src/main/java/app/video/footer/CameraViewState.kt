/*
 * Bundles recording flag, timer text and Wi-Fi warning visibility with caller-supplied callbacks;
 * only isRecording and timer have defaults.
 */
package app.video.footer

data class CameraViewState(
    val isRecording: Boolean = false,
    val timer: String = "00:00",
    val stopRecording: () -> Unit,
    val onRetakeClick: () -> Unit,
    val startRecording: () -> Unit,
    val isWifiWarningVisible: Boolean,
    val onWifiWarningDismiss: () -> Unit
)
