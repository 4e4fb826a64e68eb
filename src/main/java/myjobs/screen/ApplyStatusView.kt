/*
 * Renders a compact chip showing a job application's status, with an optional relative "updated"
 * time beside it. The public ApplyStatusView first maps the ApplicationStatus to an
 * ApplyStatusViewState through toViewState, then passes it to the private overload. That overload
 * lays out the chip (icon and label on a tinted rounded background) and the time text in one row.
 * toViewState is composable because it reads colors from MaterialTheme, so the mapping has to run
 * inside composition under the app theme. An Unknown or null status yields no state, and nothing
 * is drawn.
 */
package myjobs.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.ng.domain.ApplicationStatus
import theme.captionSmall
import theme.cardColor
import theme.infoColor
import theme.onAccentColor
import theme.overlayColor
import theme.placeholderColor
import theme.secondaryTextColor
import theme.successColor
import theme.surfaceBaseColor
import theme.surfaceColor
import theme.themeAccentColor
import java.time.Instant
import util.formatRelativeTime

/**
 * Draws a state that is already resolved; the only caller is the public overload, which passes it
 * non-null states only.
 */
@Composable
private fun ApplyStatusView(
    modifier: Modifier = Modifier,
    state: ApplyStatusViewState,
) {
    // The outer row spans the full width and centres its children vertically, so the smaller time
    // caption lines up with the middle of the chip.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Status chip: the caller's modifier is applied here as well as on the outer row
        Row(
            modifier = modifier
                .clip(RoundedCornerShape(2.dp))
                .background(state.backgroundColor),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // This 8dp gap, together with the label's 8dp horizontal padding, gives the chip equal
            // inner margins on its left and right edges.
            Spacer(modifier = Modifier.width(8.dp))
            // With a null contentDescription, accessibility services skip the icon and read only
            // the label. The 6dp top padding and 16dp size set the icon's height against the
            // text's 4dp vertical padding, because this row aligns children to the top.
            Icon(
                painter = painterResource(state.statusIcon),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 6.dp)
                    .size(width = 16.dp, height = 16.dp),
                tint = state.iconTintColor,
            )
            // statusId is a string resource id, so the label is resolved for the current locale.
            Text(
                text = stringResource(state.statusId),
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = state.labelColor,
                style = MaterialTheme.typography.caption,
            )
        }
        // This gap is emitted even when no timestamp follows it.
        Spacer(modifier = Modifier.width(8.dp))

        // The relative time is formatted only when updatedTime is non-null; the formatter takes
        // the Android Context from the current composition.
        val updatedText = state.updatedTime?.let {
            formatRelativeTime(it, LocalContext.current, true)
        }
        // With no time given, the row holds only the chip.
        if (updatedText != null) {
            Text(
                text = updatedText.toString(),
                color = MaterialTheme.colors.secondaryTextColor,
                style = MaterialTheme.typography.captionSmall,
            )
        }
    }
}

@Composable
fun ApplyStatusView(
    modifier: Modifier = Modifier,
    status: ApplicationStatus?,
    updatedTime: Instant? = null,

    ) {
    // The result is null for ApplicationStatus.Unknown as well as for a null status.
    val state = status.toViewState(updatedTime)
    when (state) {
        // Nothing is emitted here, so the caller's modifier has no effect and the view takes up no
        // space.
        null -> {

        }

        else -> {
            ApplyStatusView(modifier = modifier, state = state)
        }
    }
}

/**
 * Declared on the nullable type so callers can pass a missing status directly. Each known status
 * gets its own icon and label, while statuses share colour sets.
 */
@Composable
fun ApplicationStatus?.toViewState(instant: Instant? = null): ApplyStatusViewState? {
    // This when has no else branch, so any new ApplicationStatus value needs a branch here before
    // the code compiles.
    return when (this) {
        // Unknown is treated like null: no chip is shown, and any updated time passed in is
        // dropped too.
        ApplicationStatus.Unknown, null -> null
        // Submitted, Shortlisted, Contacted, ScheduledInterview and Reviewed all use the success
        // background, card-coloured icon and onAccent label; only their icon and text differ.
        ApplicationStatus.Submitted -> ApplyStatusViewState(
            updatedTime = instant,
            statusIcon = 2131231096,
            statusId = 2131952148,
            backgroundColor = MaterialTheme.colors.successColor,
            iconTintColor = MaterialTheme.colors.cardColor,
            labelColor = MaterialTheme.colors.onAccentColor
        )

        // Successful and JobOffered share the info background, with a surface-coloured icon.
        ApplicationStatus.Successful -> ApplyStatusViewState(
            updatedTime = instant,
            statusIcon = 2131231025,
            statusId = 2131952155,
            backgroundColor = MaterialTheme.colors.infoColor,
            iconTintColor = MaterialTheme.colors.surfaceColor,
            labelColor = MaterialTheme.colors.onAccentColor
        )

        ApplicationStatus.Shortlisted -> ApplyStatusViewState(
            updatedTime = instant,
            statusIcon = 2131231095,
            statusId = 2131952154,
            backgroundColor = MaterialTheme.colors.successColor,
            iconTintColor = MaterialTheme.colors.cardColor,
            labelColor = MaterialTheme.colors.onAccentColor
        )

        ApplicationStatus.Contacted -> ApplyStatusViewState(
            updatedTime = instant,
            statusIcon = 2131231110,
            statusId = 2131952150,
            backgroundColor = MaterialTheme.colors.successColor,
            iconTintColor = MaterialTheme.colors.cardColor,
            labelColor = MaterialTheme.colors.onAccentColor
        )

        ApplicationStatus.ScheduledInterview -> ApplyStatusViewState(
            updatedTime = instant,
            statusIcon = 2131231022,
            statusId = 2131952153,
            backgroundColor = MaterialTheme.colors.successColor,
            iconTintColor = MaterialTheme.colors.cardColor,
            labelColor = MaterialTheme.colors.onAccentColor
        )

        ApplicationStatus.Reviewed -> ApplyStatusViewState(
            updatedTime = instant,
            statusIcon = 2131231023,
            statusId = 2131952152,
            backgroundColor = MaterialTheme.colors.successColor,
            iconTintColor = MaterialTheme.colors.cardColor,
            labelColor = MaterialTheme.colors.onAccentColor
        )

        ApplicationStatus.JobOffered -> ApplyStatusViewState(
            updatedTime = instant,
            statusIcon = 2131231093,
            statusId = 2131952151,
            backgroundColor = MaterialTheme.colors.infoColor,
            iconTintColor = MaterialTheme.colors.surfaceColor,
            labelColor = MaterialTheme.colors.onAccentColor
        )

        // Closed uses the placeholder background, with the icon and label both in
        // surfaceBaseColor.
        ApplicationStatus.Closed -> ApplyStatusViewState(
            updatedTime = instant,
            statusIcon = 2131231094,
            statusId = 2131952149,
            backgroundColor = MaterialTheme.colors.placeholderColor,
            iconTintColor = MaterialTheme.colors.surfaceBaseColor,
            labelColor = MaterialTheme.colors.surfaceBaseColor
        )

        // Unsuccessful uses the theme accent background, with the icon and label both in
        // overlayColor.
        ApplicationStatus.Unsuccessful -> ApplyStatusViewState(
            updatedTime = instant,
            statusIcon = 2131231024,
            statusId = 2131952156,
            backgroundColor = MaterialTheme.colors.themeAccentColor,
            iconTintColor = MaterialTheme.colors.overlayColor,
            labelColor = MaterialTheme.colors.overlayColor
        )

    }
}
