/*
 * Renders one applied job as a clickable, elevated card for a list. It shows the application
 * status, the title, and optional employer and location lines. The caller passes the click lambda
 * straight to the Card's onClick, so a tap anywhere on the card loads the job detail. Layout is a
 * padded Box holding a full-width Card, whose Column stacks the rows with fixed spacers between
 * them.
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
import theme.surfaceBaseColor
import theme.withMediumWeight
import theme.withRegularWeight

/**
 * Opt-in is needed for the clickable Card overload below, which Compose Material marks
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppliedCard(
    data: AppliedCardData,
    doOnLoadJobDetail: () -> Unit
) {
    // The 24dp side padding insets the card from both edges. The 8dp bottom padding, with zero top
    // padding, leaves 8dp between cards stacked one after another.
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
        Card(
            onClick = doOnLoadJobDetail,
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

                // Status and its update time are passed through as given, including null values
                // from the data object.
                ApplyStatusView(
                    status = data.status,
                    updatedTime = data.statusUpdateTime,
                )

                Spacer(modifier = Modifier.height(20.dp))

                Text(
                    modifier = Modifier.semantics {
                        // This semantics test tag lets UI tests find the title node.
                        // AppliedVideoScreeningCard uses the same tag, so a lookup of "jobTitle"
                        // matches either card type.
                        testTag = "jobTitle"
                    },
                    text = data.title,
                    style = MaterialTheme.typography.subtitle1.withMediumWeight(),
                    color = MaterialTheme.colors.surfaceBaseColor
                )

                // The spacer sits inside the check so an empty employer leaves no 8dp gap. If
                // employer and location are both empty, the title is followed directly by the 16dp
                // bottom spacer.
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
            }
        }
    }
}
