/*
 * Builds the resume section of a profile screen in Compose. It shows a heading, then one of three
 * sub-views chosen by the FileUploadState subtype, then a warning callout. Each sub-view takes its
 * callbacks, filename and error id straight from the state object and keeps no state of its own,
 * so the caller moves the UI between not uploaded, uploading and attempted by passing a new state.
 * Every sub-view ends with the same file type and size hint.
 */
package profile.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import app.ui.callout.CalloutStyle
import app.ui.callout.CalloutTitled
import com.dorvodex.android.R
import app.ui.callout.SecondaryButton

import theme.emphasized
import theme.hintText

/**
 * Emits its children one after another into whatever layout the caller provides. The caller's
 * modifier is shared by the heading and by the chosen sub-view.
 */
@Composable
fun ResumeSectionView(
    modifier: Modifier,
    resumeViewState: FileUploadState,
    autoAppliedShown: Boolean
) {
    // The heading text depends only on autoAppliedShown.
    Text(
        modifier = modifier.padding(bottom = 4.dp),
        text = stringResource(
            if (autoAppliedShown) R.string.resume_auto_applied
            else R.string.resume_auto_apply_which
        ),
        style = MaterialTheme.typography.body1.emphasized()
                         )

    // AttemptedFileUpload covers both a successful and a failed attempt; ResumeUploaded tells them
    // apart by errorMsgId.
    when (resumeViewState) {
        is FileUploadState.NoFileUploaded -> ResumeNotUploaded(modifier, resumeViewState)
        is FileUploadState.UploadingInProgress -> ResumeUploadInProgress(modifier, resumeViewState)
        is FileUploadState.AttemptedFileUpload -> ResumeUploaded(modifier, resumeViewState)
    }

    // The callout gets a fresh Modifier rather than the caller's, so only its 16dp top padding
    // applies.
    CalloutTitled(
        description = stringResource(R.string.resume_save_resume_note),
        modifier = Modifier.padding(top = 16.dp),
        style = CalloutStyle.Warning
        )
}

@Composable
fun ResumeNotUploaded(
    modifier: Modifier,
    state: FileUploadState.NoFileUploaded
) {
    // Modifiers apply in order, so fillMaxWidth comes after the 144dp end padding and the button
    // stops 144dp short of the right edge.
    SecondaryButton(
        onClick = state.onUploadFile,
        modifier = modifier.height(48.dp).padding(end = 144.dp).fillMaxWidth(),
        testTag = "uploadResumeButton"
                   ) {
        Text(text = stringResource(R.string.resume_upload_resume))
    }

    FileConstraints(modifier)

    // The error line is composed only when an error id is present. The id is resolved through
    // stringResource during composition.
    if (state.errorMsgId != null) {
        val errMsgStr = stringResource(state.errorMsgId)

        Text(
            text = errMsgStr,
            style = MaterialTheme.typography.body2.emphasized(),
            modifier = modifier,
            color = MaterialTheme.colors.error,
        )
    }
}

@Composable
fun ResumeUploadInProgress(
    modifier: Modifier,
    state: FileUploadState.UploadingInProgress
) {
    // The row is fixed at 48dp, the same height as the upload button, so switching states keeps
    // the height of that slot unchanged.
    Row(
        modifier = modifier.fillMaxWidth().height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
       ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp, 24.dp),
            color = MaterialTheme.colors.primary
                                 )
        // weight(1f) gives the filename all the width left between the spinner and the cancel
        // button, which keeps the button pinned to the end.
        Text(
            text = state.filename,
            modifier = Modifier.padding(start = 16.dp).weight(1f),
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.primary,
            )
        // Cancelling only calls state.cancelUpload; this view changes when the caller supplies a
        // new state.
        IconButton(onClick = state.cancelUpload) {
            Icon(Icons.Default.Close, contentDescription = null)
        }
    }
    FileConstraints(modifier)
}

@Composable
fun ResumeUploaded(
    modifier: Modifier,
    state: FileUploadState.AttemptedFileUpload
) {
    Row(
        modifier = modifier.fillMaxWidth().height(48.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
       ) {
        Text(
            text = state.filename,
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.primary,
            )
        // The retry icon appears only for a failed attempt, that is when errorMsgId is non-null. A
        // successful attempt shows just the filename.
        if (state.errorMsgId != null) {
            IconButton(
                onClick = state.retryUpload,
                 ) {
                Icon(Icons.Default.Refresh, contentDescription = null)
            }
        }
    }
    // This button is shown whether or not the attempt failed and always calls uploadNewFile.
    Button(
        onClick = state.uploadNewFile,
        contentPadding = PaddingValues(start = 0.dp, top = 0.dp),
        content = {
            Text(
                text = stringResource(R.string.resume_retry_upload),
            )
        }
          )

    FileConstraints(modifier)

    if (state.errorMsgId != null) {
        val errMessageStr = stringResource(state.errorMsgId)

        Text(
            text = errMessageStr,
            style = MaterialTheme.typography.body2.emphasized(),
            modifier = modifier,
            color = MaterialTheme.colors.error,
        )
    }
}

@Composable
private fun FileConstraints(
    modifier: Modifier
) {
    // The padded Spacer adds an 8dp gap above the hint.
    Spacer(modifier = Modifier.padding(bottom = 8.dp))
    // Labels come from resources and are bold. The accepted extensions and the size limit are
    // literal strings drawn in normal weight, and two tabs separate the two label and value pairs.
    Text(
        text = buildAnnotatedString {
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(stringResource(R.string.resume_file_types))
            }
            append(" ")
            withStyle(style = SpanStyle(fontWeight = FontWeight.Normal)) {
                append(".pdf, .doc, .docx")
            }
            append("\t\t")
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(stringResource(R.string.resume_max_file_size))
            }
            append(" ")
            withStyle(style = SpanStyle(fontWeight = FontWeight.Normal)) {
                append("5MB")
            }
        },
        modifier = modifier,
        style = MaterialTheme.typography.body2,
        color = MaterialTheme.colors.hintText(),
        )
}
