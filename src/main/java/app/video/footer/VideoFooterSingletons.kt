/*
 * Holds Compose content lambdas created once inside a singleton object. Six are RowScope text
 * slots that each show one string resource. Four are private Column layouts, one for each
 * WizardState: RECORDING, PREVIEWING, UPLOADING and UPLOADING_ERROR. Each of these places
 * videoRecordFooter under a weighted Spacer and passes it a fixed VideoRecordViewState with
 * placeholder job and company text and empty callbacks, so clicks in these layouts do nothing.
 */
package app.video.footer

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import java.io.File

/**
 * As a Kotlin object, its properties are set up once, on first access, and shared by every caller.
 */
internal object VideoFooterSingletons {
    /**
     * The RowScope receiver lets this lambda be passed where a row-shaped content slot is
     * expected. stringResource looks up the text during composition, so it follows the current
     * configuration.
     */
    internal val `secondaryButtonText1`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(2131952578))
    }
        get() {
            // The getter only returns the backing field, so every read gives the same lambda
            // instance rather than a new one.
            return field
        }

    /**
     * Works like the text slots above: one fixed instance that shows a single resource string.
     */
    internal val `primaryButtonText2`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(2131951942))
    }
        get() {
            return field
        }

    internal val `secondaryButtonText3`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(2131952580))
    }
        get() {
            return field
        }

    internal val `primaryButtonText4`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(2131952579))
    }
        get() {
            return field
        }

    /**
     * Same pattern as the other slots; only the resource id differs.
     */
    internal val `secondaryButtonText5`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(2131952251))
    }
        get() {
            return field
        }

    internal val `secondaryButtonText6`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(2131952482))
    }
        get() {
            return field
        }

    /**
     * Shows the footer in RECORDING state with no captured URI and preview set to false. Spacer
     * weight divides the Column's leftover height among weighted children, so if the Spacer is the
     * only one, it takes all the leftover space.
     */
    private val `recordingStateContent`: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Spacer(modifier = Modifier.weight(0.5825f))
                videoRecordFooter(viewState = VideoRecordViewState(
                    wizardState = WizardState.RECORDING, cameraViewState = CameraViewState(
                    preview = false, stopRecording = {},
                    onRetakeClick = {}, startRecording = {}, showWifiWarning = false,
                    onWifiWarningDismiss = {}),
                    previewViewState = PreviewViewState(captureImageOrVideoUri = null, onReTakeClick = {},
                        onNextClick = {}), jobTitle = "Job Title", companyName =
                    "Company Name", onClickBetaFeatureInfo = {}))
            },
        )
    }

    /**
     * This is the only state layout with a non-null captureImageOrVideoUri. Uri.fromFile builds a
     * file-scheme Uri from the File's path. The camera values match the other layouts.
     */
    private val `previewingStateContent`: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Spacer(modifier = Modifier.weight(0.5825f))
                videoRecordFooter(viewState = VideoRecordViewState(
                    wizardState = WizardState.PREVIEWING, cameraViewState = CameraViewState(preview = false,
                        stopRecording = {}, onRetakeClick = {}, startRecording = {},
                        showWifiWarning = false, onWifiWarningDismiss = {}),
                    previewViewState = PreviewViewState(captureImageOrVideoUri = Uri.fromFile(File("")), onReTakeClick =
                        {}, onNextClick = {}), jobTitle = "Job Title", companyName =
                    "Company Name", onClickBetaFeatureInfo = {}))
            },
        )
    }

    /**
     * Uses the same camera and preview values as the recording layout, so any visual difference
     * comes from wizardState alone.
     */
    private val `uploadingStateContent`: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Spacer(modifier = Modifier.weight(0.5825f))
                videoRecordFooter(viewState = VideoRecordViewState(
                    wizardState = WizardState.UPLOADING, cameraViewState = CameraViewState(preview = false,
                        stopRecording = {}, onRetakeClick = {}, startRecording = {}, showWifiWarning = false,
                        onWifiWarningDismiss = {}),
                    previewViewState = PreviewViewState(captureImageOrVideoUri = null, onReTakeClick =
                        {}, onNextClick = {}), jobTitle = "Job Title", companyName =
                    "Company Name", onClickBetaFeatureInfo = {}))
            },
        )
    }

    /**
     * Also matches the uploading layout except for wizardState, so comparing the two shows only
     * how the footer renders the error state.
     */
    private val `uploadingErrorStateContent`: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Spacer(modifier = Modifier.weight(0.5825f))
                videoRecordFooter(viewState = VideoRecordViewState(
                    wizardState = WizardState.UPLOADING_ERROR, cameraViewState = CameraViewState(preview = false,
                        stopRecording = {}, onRetakeClick = {}, startRecording = {}, showWifiWarning = false,
                        onWifiWarningDismiss = {}),
                    previewViewState = PreviewViewState(captureImageOrVideoUri = null, onReTakeClick =
                        {}, onNextClick = {}), jobTitle = "Job Title", companyName =
                    "Company Name", onClickBetaFeatureInfo = {}))
            },
        )
    }
}
