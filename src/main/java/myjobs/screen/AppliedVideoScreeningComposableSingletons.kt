/*
 * Shared composable lambdas for button content slots: one draws an add icon, an 8dp gap and a
 * select label, and the other draws a single review label. Each is a val in an object, so every
 * caller reuses the same lambda instance instead of getting a new one on each recomposition. Two
 * private previews build an AppliedVideoScreeningCard from fixed sample data. The previews differ
 * only in the video record status, NOT_STARTED versus SUBMITTED, and both pass no-op click
 * handlers.
 */
package myjobs.screen

import com.dorvodex.android.R
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.ng.domain.ApplicationStatus
import java.time.Instant
import myjobs.screen.VideoRecordData.VideoRecordStatus

internal object AppliedVideoScreeningComposableSingletons {
    /**
     * The RowScope receiver lets this lambda fill a row-scoped content slot directly. The inner
     * Row still centres the icon and the label vertically against each other, whatever alignment
     * the host row uses.
     */
    val primaryButtonIconContent: @Composable RowScope.() -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null content description keeps the icon out of accessibility output, so the select
            // label beside it is what screen readers announce.
            Icon(
                painterResource(R.drawable.ic_add_40dp),
                null,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The colour is pinned to onSurface rather than inherited from the host, unlike the
            // label in primaryButtonTextContent.
            Text(
                text = stringResource(R.string.action_select),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

    val primaryButtonTextContent: @Composable RowScope.() -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // No colour is passed, so this text takes the current content colour supplied by
            // whichever container hosts the slot.
            Text(
                text = stringResource(R.string.watch_review),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

    // Preview of a card whose video has not been started yet
    private val notStartedPreview: @Composable () -> Unit = {
        AppliedVideoScreeningCard(
            AppliedVideoScreeningCardData(
                title = "Administration Assistant",
                employer = "The department of customer service",
                location = "Brisbane / Brisbane QLD",
                status = ApplicationStatus.Submitted,
                statusUpdateTime = Instant.now(),
                videoRecordData = VideoRecordData(
                    isRecordVideoEnabled = true,
                    status = VideoRecordStatus.NOT_STARTED
                ),
                onLoadJobDetail = { },
                onClickVideoRecord = { }
            )
        )
    }

    // Preview of a card whose video has been submitted
    private val submittedPreview: @Composable () -> Unit = {
        AppliedVideoScreeningCard(
            AppliedVideoScreeningCardData(
                title = "Administration Assistant",
                employer = "The department of customer service",
                location = "Brisbane / Brisbane QLD",
                status = ApplicationStatus.Submitted,
                statusUpdateTime = Instant.now(),
                videoRecordData = VideoRecordData(
                    isRecordVideoEnabled = true,
                    status = VideoRecordStatus.SUBMITTED
                ),
                onLoadJobDetail = { },
                onClickVideoRecord = { }
            )
        )
    }
}
