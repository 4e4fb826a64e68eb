/*
 * Draws the job-detail footer: a 72 dp bottom bar with a wide apply or view button and a round
 * save toggle to its right. Every visual choice comes from JobDetailViewState, including whether
 * the footer is visible, whether apply is enabled, the apply label and the saved flag. The saved
 * flag switches the save button's test tag, border, fill, icon and tint together. Clicks go
 * straight to the two callbacks, and the composable holds no state of its own, so the saved look
 * only changes when the caller supplies a new view state.
 */
package jobdetail.view

import com.dorvodex.android.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomAppBar
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.callout.PrimaryButton
import jobdetail.JobDetailViewState
import theme.borderColor
import theme.hoverColor

@Composable
internal fun JobDetailsBottomBar(
    backgroundColor: Color,
    onJobViewOrApplyClick: () -> Unit,
    jobDetailViewState: JobDetailViewState,
    onToggleJobSaveClick: () -> Unit,
) {
    // When isFooterVisible is false nothing is composed and the bar takes no space.
    if (jobDetailViewState.isFooterVisible) {
        BottomAppBar(
            modifier = Modifier.height(72.dp),
            backgroundColor = backgroundColor,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the apply column all the row width left after the 8 dp spacer
                // and the 48 dp save button.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                ) {
                    PrimaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        onClick = { onJobViewOrApplyClick() },
                        enabled = jobDetailViewState.isApplyEnabled,
                        testTag = "jobDetailsApplyJobButton",
                    ) {
                        // applyText holds a string resource id, which is resolved through the
                        // current Context on each recomposition. The label therefore follows
                        // whatever id the state carries.
                        val context = LocalContext.current
                        Text(
                            text = context.getString(jobDetailViewState.applyText),
                            style = MaterialTheme.typography.body1,
                        )
                    }
                }
                Spacer(modifier = Modifier.width(8.dp))
                Column {
                    // enabled is fixed to true, so saving can be toggled even when apply is
                    // disabled. The test tag names the saved status, which lets UI tests check the
                    // toggle state.
                    OutlinedButton(
                        onClick = onToggleJobSaveClick,
                        modifier = Modifier
                            .testTag(
                                if (jobDetailViewState.isSaved) {
                                    "jobDetailsSaveButtonActive"
                                } else {
                                    "jobDetailsSaveButtonInactive"
                                },
                            )
                            .size(48.dp),
                        enabled = true,
                        shape = CircleShape,
                        border = BorderStroke(
                            width = 1.dp,
                            color = if (jobDetailViewState.isSaved) {
                                // A saved job gets a primary-colored border, and an unsaved one
                                // uses the theme's borderColor helper.
                                MaterialTheme.colors.primary
                            } else {
                                MaterialTheme.colors.borderColor()
                            },
                        ),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = if (jobDetailViewState.isSaved) {
                                // The primaryVariant fill marks a saved job, while the transparent
                                // fill leaves only the outline visible when the job is not saved.
                                MaterialTheme.colors.primaryVariant
                            } else {
                                Color.Transparent
                            },
                        ),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        // The drawable id passed to painterResource is picked by isSaved, and the
                        // tint switches between primary and hoverColor in step with it. The
                        // content description stays the same save label in both states.
                        Icon(
                            painter = painterResource(
                                id = if (jobDetailViewState.isSaved) {
                                    2131231040
                                } else {
                                    2131231038
                                },
                            ),
                            tint = if (jobDetailViewState.isSaved) {
                                MaterialTheme.colors.primary
                            } else {
                                MaterialTheme.colors.hoverColor()
                            },
                            contentDescription = stringResource(id = R.string.jobdetails_action_save),
                        )
                    }
                }
            }
        }
    }
}
