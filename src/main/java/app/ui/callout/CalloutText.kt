package app.ui.callout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.CalloutIcons
import theme.errorColor
import theme.errorIconColor
import theme.infoColor
import theme.infoIconColor
import theme.labelStyle
import theme.promoIconColor
import theme.secondaryIconColor
import theme.successColor
import theme.successIconColor
import theme.surfaceColor
import theme.themeAccentColor
import theme.tintColor
import theme.warningColor
import theme.warningIconColor

/**
 * Renders a callout from a CalloutTextData by handing its style and its title and description
 * resource ids to CalloutResText. No dismiss action can be passed on this path, so the result is
 * always the plain CalloutLayout without a close icon.
 */
@Composable
fun CalloutText(
    modifier: Modifier = Modifier,
    data: CalloutTextData,
) {
    CalloutResText(
        style = data.style,
        titleRes = data.title,
        descriptionRes = data.description,
        modifier = modifier
    )
}

/**
 * Turns string resource ids into text before delegating. titleRes is optional and descriptionRes
 * is required.
 */
@Composable
fun CalloutResText(
    modifier: Modifier = Modifier,
    style: CalloutStyle = CalloutStyle.Default,
    @StringRes titleRes: Int? = null,
    @StringRes descriptionRes: Int,
) {
    // stringResource runs for the title only when titleRes is non-null, so a missing title never
    // triggers a resource lookup and just leaves the title slot empty.
    CalloutTitled(
        style = style,
        title = titleRes?.let { stringResource(it) },
        description = stringResource(descriptionRes),
        modifier = modifier
    )
}

/**
 * Wraps plain strings in composable slots for StyledCallout. Of the string-based entry points,
 * only this one accepts onDismiss, which is what adds the close icon.
 */
@Composable
fun CalloutTitled(
    modifier: Modifier = Modifier,
    style: CalloutStyle = CalloutStyle.Default,
    title: String?=null,
    description: String,
    onDismiss: (() -> Unit)? = null,
) {
    StyledCallout(
        style = style,
        title = {
            title?.let {
                // A null title makes this lambda emit nothing. The description then becomes the
                // first child of the text column, so no 4.dp gap is left above it.
                Text(it)
            }
        },
        description = {
            Text(description)
        },
        onDismiss = onDismiss,
        modifier = modifier
    )
}

/**
 * Maps a CalloutStyle to a background color, icon and icon tint, then picks the dismissable or the
 * plain layout. Both layouts receive the same three values and the same slots.
 */
@Composable
internal fun StyledCallout(
    modifier: Modifier = Modifier,
    style: CalloutStyle = CalloutStyle.Default,

    title: @Composable () -> Unit = {},
    description: @Composable () -> Unit = {},
    onDismiss: (() -> Unit)? = null,
) {

    // The theme colors are read once so that every branch below draws from the same MaterialTheme
    // palette.
    val colors = MaterialTheme.colors
    // Style-based styling
    val (backgroundColor, icon, iconTint) = when (style) {
        // Default, Info and Promo all use the Info icon and differ only in background and tint.
        // For example, Default gives a themeAccentColor background with a secondaryIconColor tint.
        CalloutStyle.Default -> Triple(
            colors.themeAccentColor(),
            CalloutIcons.Info,
            colors.secondaryIconColor()
        )
        CalloutStyle.Info -> Triple(
            colors.infoColor(),
            CalloutIcons.Info,
            colors.infoIconColor()
        )
        CalloutStyle.Success -> Triple(
            colors.successColor(),
            CalloutIcons.Success,
            colors.successIconColor()
        )
        CalloutStyle.Warning -> Triple(
            colors.warningColor(),
            CalloutIcons.Warning,
            colors.warningIconColor()
        )
        // Error shares the Warning icon with CalloutStyle.Warning and is told apart only by its
        // error background and error icon tint.
        CalloutStyle.Error -> Triple(
            colors.errorColor(),
            CalloutIcons.Warning,
            colors.errorIconColor()
        )
        // The when has no else branch and is used as an expression, so these six cases must cover
        // every CalloutStyle. Adding a style without a branch here stops the file from compiling.
        CalloutStyle.Promo -> Triple(
            colors.surfaceColor(),
            CalloutIcons.Info,
            colors.promoIconColor()
        )
    }

    // Whether onDismiss is present decides if the close icon appears, independent of the chosen
    // style.
    if (onDismiss != null) {
        DismissableCallout(
            title = title,
            description = description,
            onDismiss = onDismiss,
            backgroundColor = backgroundColor,
            iconRes = icon,
            iconTint = iconTint,
            modifier = modifier
        )
    } else {
        CalloutLayout(
            title = title,
            description = description,
            backgroundColor = backgroundColor,
            iconRes = icon,
            iconTint = iconTint,
            modifier = modifier
        )
    }
}

/**
 * Draws the callout card with a trailing close icon that calls onDismiss when clicked. The text
 * column takes weight(1f), so it fills the space between the leading icon and the close icon,
 * which keeps the close icon at the right edge.
 */
@Composable
fun DismissableCallout(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit = {},
    description: @Composable () -> Unit = {},
    onDismiss: () -> Unit,
    backgroundColor: Color = MaterialTheme.colors.themeAccentColor(),
    @DrawableRes iconRes: Int = CalloutIcons.Info,
    iconTint: Color = MaterialTheme.colors.secondaryIconColor()
) {
    // Uses the same 8.dp corner radius as CalloutLayout, so both variants share one card shape.
    val specBoxShape:RoundedCornerShape= RoundedCornerShape(8.dp)
    // contentColor is derived from backgroundColor through tintColor. Slot content that reads the
    // default content color therefore follows the background chosen by the style.
    Surface(
        shape = specBoxShape,
        color = backgroundColor,
        contentColor = MaterialTheme.colors.tintColor(backgroundColor),
        elevation = 8.dp,
        border = null,
        modifier = modifier.fillMaxWidth()
    ) {
        // Uses 16.dp padding inside the card and an 8.dp gap between the icon, the text column and
        // the close icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding( 16.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Icon
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                colorFilter = ColorFilter.tint(iconTint)
            )

            // Title + Description column
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Each slot gets its own ProvideTextStyle, so a caller's Text inside it inherits a
                // caption-based style without setting one. Here the title gets caption passed
                // through labelStyle.
                ProvideTextStyle(
                    value = MaterialTheme.typography.caption.labelStyle()
                ) {
                    title()
                }
                // The description gets caption with its line height fixed at 16.sp.
                ProvideTextStyle(
                    value = MaterialTheme.typography.caption.copy(lineHeight = 16.sp)
                ) {
                    description()
                }
            }

            // Dismiss Button
            Image(
                painter = painterResource(CalloutIcons.Close),
                contentDescription = null,
                modifier = Modifier.clickable { onDismiss() }
            )
        }
    }
}

/**
 * Draws the same card as DismissableCallout but without a close icon. Its text Column has no
 * weight, so it is sized to its content instead of stretching across the Row.
 */
@Composable
fun CalloutLayout(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit = {},
    description: @Composable () -> Unit = {},
    backgroundColor: Color = MaterialTheme.colors.themeAccentColor(),
    @DrawableRes iconRes: Int = CalloutIcons.Info,
    iconTint: Color = MaterialTheme.colors.secondaryIconColor()
) {
    val specBoxShape:RoundedCornerShape= RoundedCornerShape(8.dp)
    Surface(
        shape =    specBoxShape,
        color = backgroundColor,
        contentColor = MaterialTheme.colors.tintColor(backgroundColor),
        elevation = 8.dp,
        border = null,
        modifier = modifier.fillMaxWidth()
    ) {
        // Uses the same padding, alignment and 8.dp spacing as the dismissable variant, so
        // switching between them moves nothing but the close icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Icon
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                colorFilter = ColorFilter.tint(iconTint)
            )

            // Title + Description
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Title
                ProvideTextStyle(
                    value = MaterialTheme.typography.caption.labelStyle()
                ) {
                    // The title and description are styled exactly as in DismissableCallout, so
                    // text looks the same with or without onDismiss.
                    title()
                }
                ProvideTextStyle(
                    value = MaterialTheme.typography.caption.copy(lineHeight = 16.sp)
                ) {
                    description()
                }
            }
        }
    }
}
