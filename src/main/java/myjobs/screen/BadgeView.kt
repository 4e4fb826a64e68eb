/*
 * Draws small rounded badges. BadgeView looks up a background colour and an icon tint for the
 * badge's type in two when tables, then draws an optional icon and a one-line, ellipsised label.
 * FreshnessBadge puts a BadgeView in a row and adds a relative-time text beside it, reusing the
 * badge's background colour for that text. Both tables read from the Material (not Material3)
 * Colors of the current MaterialTheme, so badges follow that palette.
 */
package myjobs.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import myjobs.screen.Badge.BadgeType
import theme.borderColor
import theme.focusedColor
import theme.hoverColor
import theme.infoColor
import theme.rippleColor
import theme.scrimColor
import theme.secondaryIconColor
import theme.shadowColor
import theme.successColor
import theme.surfaceColor
import theme.tertiaryTextColor
import theme.tintColor
import theme.warningColor
import theme.withRegularWeight
import util.formatRelativeTime

/**
 * The caller's modifier comes first in the chain, so any size or outer padding it sets wraps
 * around the coloured background and the inner 8dp horizontal padding.
 */
@Composable
fun BadgeView(modifier: Modifier = Modifier, badge: Badge) {

    val backgroundColor = badgeBackgroundColor(MaterialTheme.colors, badge.type)
    // textColor only tints the icon. The label takes its colour from the background instead, as
    // the Text below shows.
    val textColor = badgeForegroundColor(MaterialTheme.colors, badge.type)

    Row(
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(2.dp)
            )
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is drawn only when iconRes is non-null. Without it, the label sits directly
        // against the 8dp horizontal padding.
        badge.iconRes?.let {
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.padding(end = 4.dp),
                colorFilter = ColorFilter.tint(textColor)
            )
        }

        Text(
            text = badge.label,
            modifier = Modifier.padding(vertical = 4.dp),
            style = MaterialTheme.typography.body2,
            color = MaterialTheme.colors.contentColorFor(backgroundColor),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

}

@Composable
fun FreshnessBadge(freshnessBadgeViewState: FreshnessBadgeViewState) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        BadgeView(badge = freshnessBadgeViewState.badge)
        // The timestamp appears only when userEngagementStateUpdatedAt is non-null; otherwise the
        // row holds the badge alone. The timestamp uses the badge's background colour, so its tint
        // matches the badge.
        freshnessBadgeViewState.userEngagementStateUpdatedAt?.let { createdOrUpdatedDate ->
            Text(
                text = formatRelativeTime(createdOrUpdatedDate, LocalContext.current, false).toString(),
                style = MaterialTheme.typography.body2.withRegularWeight(),
                color = badgeBackgroundColor(MaterialTheme.colors, freshnessBadgeViewState.badge.type),
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                maxLines = 1,
            )
        }
    }
}

/**
 * This when is used as an expression, so it must cover every BadgeType, and a new type will not
 * compile until it gets a colour here.
 */
private fun badgeBackgroundColor(colors: Colors, type: BadgeType): Color =
    when (type) {
        BadgeType.DEFAULT -> colors.focusedColor
        BadgeType.SUCCESS -> colors.tertiaryTextColor
        BadgeType.WARNING -> colors.surfaceColor
        BadgeType.DANGER -> colors.error
        BadgeType.PROMO -> colors.warningColor
        BadgeType.NEW -> colors.successColor
        BadgeType.FEATURE -> colors.infoColor
        BadgeType.JOB_RELATED -> colors.hoverColor
    }

/**
 * Some types share an icon tint: SUCCESS and FEATURE both use borderColor, and NEW and JOB_RELATED
 * both use scrimColor.
 */
private fun badgeForegroundColor(colors: Colors, type: BadgeType): Color =
    when (type) {
        BadgeType.DEFAULT -> colors.secondaryIconColor
        BadgeType.SUCCESS -> colors.borderColor
        BadgeType.WARNING -> colors.rippleColor
        BadgeType.DANGER -> colors.shadowColor
        BadgeType.PROMO -> colors.tintColor
        BadgeType.NEW -> colors.scrimColor
        BadgeType.FEATURE -> colors.borderColor
        BadgeType.JOB_RELATED -> colors.scrimColor
    }
