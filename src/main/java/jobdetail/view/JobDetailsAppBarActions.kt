/*
 * Renders the overflow menu in the job-detail app bar. A three-dot button toggles a dropdown with
 * a share entry and a report entry, and each entry calls a callback supplied by the caller. The
 * open or closed flag lives in remembered Compose state owned by this composable. Nothing is drawn
 * while the view state reports an error or is loading.
 */
package jobdetail.view

import com.dorvodex.android.R
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import jobdetail.JobDetailViewState

@Composable
internal fun JobDetailsAppBarActions(
    jobDetailViewState: JobDetailViewState,
    onShare: () -> Unit,
    onReport: () -> Unit,
) {
    // The flag is remembered before the early return, so it exists on every composition whether or
    // not the actions are shown.
    val isMenuOpen = remember { mutableStateOf(false) }
    // An error type or the loading flag hides both the button and its menu.
    if (jobDetailViewState.errorType != null || jobDetailViewState.loading) return
    IconButton(
        onClick = { isMenuOpen.value = !isMenuOpen.value },
        modifier = Modifier.testTag("jobDetailsAppBarMoreActionsButton"),
    ) {
        Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
    }
    DropdownMenu(
        expanded = isMenuOpen.value,
        onDismissRequest = { isMenuOpen.value = false },
    ) {
        // Picking an item does not reset isMenuOpen, so only onDismissRequest closes the menu.
        // Share follows isShareEnabled, while report is always enabled.
        DropdownMenuItem(onClick = onShare, enabled = jobDetailViewState.isShareEnabled) {
            Text(text = stringResource(R.string.jobdetails_action_share_link))
        }
        DropdownMenuItem(onClick = onReport) {
            Text(text = stringResource(R.string.jobdetails_action_job_report))
        }
    }
}
