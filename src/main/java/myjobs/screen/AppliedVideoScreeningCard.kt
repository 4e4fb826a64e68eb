/*
 * Renders an applied job that has a video screening step. It uses the same status, title, employer
 * and location layout as AppliedCard, then adds a video-response button when recording is enabled.
 * All inputs, including both click callbacks, come from one AppliedVideoScreeningCardData. Tapping
 * the card body runs onLoadJobDetail, while the button runs onClickVideoRecord. The button's label
 * and enabled state are chosen from the video record status, so a submitted response shows a
 * disabled button rather than no button.
 */
package myjobs.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import app.ui.callout.PrimaryButton
import theme.surfaceBaseColor
import theme.withMediumWeight
import theme.withRegularWeight
import myjobs.screen.VideoRecordData.VideoRecordStatus

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppliedVideoScreeningCard(
    data: AppliedVideoScreeningCardData
) {
    // The outer padding and card styling match AppliedCard, so both card kinds line up when mixed
    // in one list.
    Box(
        modifier = Modifier
            .padding(
                start = 24.dp,
                top = 0.dp,
                end = 24.dp,
                bottom = 8.dp,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The card's own click goes to the job detail. The video button below is a separate
        // clickable inside the card's content, with its own handler.
        Card(
            onClick = data.onLoadJobDetail,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            elevation = 8.dp
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(16.dp))

                ApplyStatusView(
                    status = data.status,
                    updatedTime = data.statusUpdateTime,
                )

                Spacer(modifier = Modifier.height(20.dp))

                Text(
                    modifier = Modifier.semantics {
                        testTag = "jobTitle"
                    },
                    text = data.title,
                    style = MaterialTheme.typography.subtitle1.withMediumWeight(),
                    color = MaterialTheme.colors.surfaceBaseColor
                )

                if (data.employer.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = data.employer,
                        style = MaterialTheme.typography.body2.withRegularWeight(),
                        color = MaterialTheme.colors.surfaceBaseColor
                    )
                }

                if (data.location.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = data.location,
                        style = MaterialTheme.typography.body2.withRegularWeight(),
                        color = MaterialTheme.colors.surfaceBaseColor
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))


                // When recording is disabled, nothing is drawn after the 16dp spacer above, so the
                // card ends exactly like AppliedCard.
                if (data.videoRecordData.isRecordVideoEnabled) {

                    // Both branches give the button the test tag recordVideoResponseButton. A test
                    // can find it by that one tag and tell the states apart by its label or
                    // enabled state.
                    when (data.videoRecordData.status) {
                        // Show button for video response to be recorded
                        VideoRecordStatus.NOT_STARTED -> {
                            // In this branch the status is NOT_STARTED, so the enabled expression
                            // evaluates to true. The button is active and calls onClickVideoRecord
                            // when tapped.
                            PrimaryButton(
                                testTag = "recordVideoResponseButton",
                                onClick = { data.onClickVideoRecord() },
                                enabled = data.videoRecordData.status == VideoRecordStatus.NOT_STARTED
                            ) {
                                Text(text = "Record video response")
                            }
                        }

                        // Show disabled button for submitted video response
                        VideoRecordStatus.SUBMITTED -> {
                            // With enabled set to false, the submitted state is shown as an
                            // inactive button labelled as submitted. The onClick lambda is still
                            // passed to PrimaryButton.
                            PrimaryButton(
                                testTag = "recordVideoResponseButton",
                                onClick = { data.onClickVideoRecord() },
                                enabled = false,
                            ) {
                                Text(text = "Video response submitted")
                            }
                        }
                    }

                    // This spacer is inside the enabled check, so the 16dp gap under the button
                    // appears only when the button does.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}
