/*
 * Renders the bottom footer of the video recording screen as extensions on ColumnScope, so it must
 * be called inside a Column whose height it shares by weight. videoRecordFooter is the entry
 * point. It reads viewState.activeScreen and delegates to one of four footers: recording,
 * previewing, uploading or upload error. It then always appends the beta disclaimer row. Each
 * footer shows a status text, a weighted spacer and one or two buttons whose clicks invoke lambdas
 * held in viewState.cameraView or viewState.preview. The footers keep no state of their own, so
 * what they show changes only when the view state passed in changes.
 */
package app.video.footer

import com.dorvodex.android.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.snackbar.TextWithHyperlinks
import app.ui.callout.PrimaryButton
import app.ui.callout.SecondaryButton
import theme.surfaceBaseColor
import theme.warningColor
import videostate.ActiveScreen

@Composable
fun ColumnScope.videoRecordFooter(viewState: VideoRecordViewState) {
    // The footer's height is its weighted share of the parent Column's free height, and
    // verticalScroll lets taller content scroll within that share.
    Column(
        modifier = Modifier
            .weight(0.2675f)
            .fillMaxWidth()
            .padding(start = 16.dp, top = 24.dp, end = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Exactly one footer body is chosen per composition from the active screen, and the
        // disclaimer Row below follows whichever one it is.
        when (viewState.activeScreen) {
            ActiveScreen.RECORDING -> videoRecordingFooter(viewState)
            ActiveScreen.PREVIEWING -> recordedVideoFooter(viewState)
            ActiveScreen.UPLOADING -> uploadingFooter(viewState)
            ActiveScreen.UPLOADING_ERROR -> uploadingErrorFooter(viewState)
        }

        Row(
            modifier = Modifier.padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon is tinted with the same surface base color as the disclaimer text next to
            // it.
            Icon(
                painter = painterResource(2131231071),
                contentDescription = "@null",
                modifier = Modifier.padding(end = 8.dp),
                tint = MaterialTheme.colorScheme.surfaceBaseColor
            )

            // The link text is resolved first because it is passed as the format argument of the
            // full disclaimer, so the hyperlink text is the same string that appears inside the
            // sentence.
            val betaDisclaimerLinkText = stringResource(R.string.video_record_beta_disclaimer_link)
            // The link text is embedded in the disclaimer and made clickable
            val betaDisclaimer = stringResource(R.string.video_record_beta_disclaimer, betaDisclaimerLinkText)
            // hyperlinks is a vararg of link-text-to-callback pairs spread from an array; the
            // single pair here routes the link's callback to viewState.onClickBetaFeatureInfo.
            TextWithHyperlinks(
                fullText = betaDisclaimer,
                hyperlinks = *arrayOf(betaDisclaimerLinkText to { viewState.onClickBetaFeatureInfo() }),
                style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.surfaceBaseColor),
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
private fun ColumnScope.videoRecordingFooter(viewState: VideoRecordViewState) {
    // The job title and company name are substituted into the template, and this formatted string
    // is the one the bold ranges below are searched in.
    val footerText = stringResource(
        R.string.video_record_footer_initial_text,
        viewState.jobTitle,
        viewState.companyName
    )
    // Each bold span covers the first occurrence of the value in footerText, with end exclusive.
    // For example, a job title of "Nurse" found at index 12 gives start 12 and end 12 + 5 = 17.
    val annotatedFooterText = buildAnnotatedString {
        append(footerText)
        addStyle(
            SpanStyle(
                fontWeight = FontWeight.Bold
            ),
            start = footerText.indexOf(viewState.jobTitle),
            end = footerText.indexOf(viewState.jobTitle) + viewState.jobTitle.length
        )
        addStyle(
            SpanStyle(
                fontWeight = FontWeight.Bold
            ),
            start = footerText.indexOf(viewState.companyName),
            end = footerText.indexOf(viewState.companyName) + viewState.companyName.length
        )
    }
    Text(
        modifier = Modifier.padding(bottom = 8.dp),
        text = annotatedFooterText,
        style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.surfaceBaseColor),
        textAlign = TextAlign.Center
    )

    // The warning color sets this notice apart from the surface-colored job text above it.
    val replayDisclaimerText = stringResource(R.string.video_record_replay_disclaimer)
    Text(
        text = replayDisclaimerText,
        style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.warningColor),
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(bottom = 16.dp)
    )

    // Add flexible spacer to push buttons to bottom
    Spacer(Modifier.weight(1f, true))

    // The flag picks the one button that shows. While recording, the primary button stops the
    // recording; otherwise the secondary button starts one.
    if (viewState.cameraView.isRecording) {
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = { viewState.cameraView.stopRecording.invoke() },
            testTag = "stopRecordingButton"
        ) {
            Text(text = stringResource(R.string.video_record_stop_recording_button))
        }
    } else {
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = { viewState.cameraView.startRecording.invoke() },
            testTag = "startRecordingButton"
        ) {
            Text(text = stringResource(R.string.video_record_start_recording_button))
        }
    }
    // Padding on an empty Spacer gives it an 8dp height, leaving a gap below the button at the end
    // of the footer content.
    Spacer(modifier = Modifier.padding(bottom = 8.dp))
}

/**
 * Shown once a recording exists. Retake goes back through cameraView.onRetakeClick, while submit
 * hands the video to preview.upload.
 */
@Composable
fun ColumnScope.recordedVideoFooter(viewState: VideoRecordViewState) {
    val recordingCompletedText = stringResource(R.string.video_record_video_complete)
    Text(
        text = recordingCompletedText,
        style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.surfaceBaseColor),
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(bottom = 32.dp)
    )

    // Add flexible spacer to push buttons to bottom
    Spacer(Modifier.weight(1f, true))

    // Both buttons take weight 1f with fill, so they split the Row's width equally after the
    // 16dp-wide spacer between them is laid out.
    Row(
        modifier = Modifier.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        PrimaryButton(
            modifier = Modifier.weight(1f, true),
            onClick = { viewState.cameraView.onRetakeClick.invoke() },
            testTag = "retakeButton"
        ) {
            Text(text = stringResource(R.string.video_record_retake_button))
        }
        Spacer(modifier = Modifier.padding(horizontal = 8.dp))
        // Submit calls the same preview.upload lambda that the retry button in
        // uploadingErrorFooter uses.
        SecondaryButton(
            modifier = Modifier.weight(1f, true),
            onClick = { viewState.preview.upload.invoke() },
            testTag = "submitButton"
        ) {
            Text(text = stringResource(R.string.video_record_submit_button))
        }
    }
    Spacer(modifier = Modifier.padding(bottom = 8.dp))
}

/**
 * While an upload is in progress the footer offers one action, cancelling it through
 * preview.cancelUpload.
 */
@Composable
private fun ColumnScope.uploadingFooter(viewState: VideoRecordViewState) {
    val uploadingText = stringResource(R.string.video_record_uploading_video)
    Text(
        text = uploadingText,
        style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.surfaceBaseColor),
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(bottom = 8.dp),
    )

    // Add spacer to push button to bottom
    Spacer(Modifier.weight(1f, true))

    PrimaryButton(
        modifier = Modifier.fillMaxWidth(),
        onClick = { viewState.preview.cancelUpload.invoke() },
        testTag = "cancelUploadButton"
    ) {
        Text(text = stringResource(R.string.video_record_cancel_upload_button))
    }
    Spacer(modifier = Modifier.padding(bottom = 8.dp))
}

/**
 * Shown after an upload fails. It keeps the same layout as the uploading footer, but its button
 * starts the upload again instead of cancelling it.
 */
@Composable
private fun ColumnScope.uploadingErrorFooter(viewState: VideoRecordViewState) {
    val uploadingErrorText = stringResource(R.string.video_record_uploading_video_error)
    Text(
        text = uploadingErrorText,
        style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.surfaceBaseColor),
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(bottom = 8.dp),
    )

    // Add spacer to push button to bottom
    Spacer(Modifier.weight(1f, true))

    // Retry re-invokes preview.upload, the same entry point as the submit button on the preview
    // footer, so a failed upload restarts the same way as the first attempt.
    PrimaryButton(
        modifier = Modifier.fillMaxWidth(),
        onClick = { viewState.preview.upload.invoke() },
        testTag = "retryUploadButton"
    ) {
        Text(text = stringResource(R.string.video_record_retry_upload_button))
    }
    Spacer(modifier = Modifier.padding(bottom = 8.dp))
}
