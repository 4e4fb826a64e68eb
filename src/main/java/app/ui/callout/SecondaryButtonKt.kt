/*
 * Defines the outlined secondary button, which sets up the text style, tap tracking and size-based
 * padding the same way PrimaryButton does. It differs by drawing an OutlinedButton on the
 * background colour with primary-coloured content. It also has a 1 dp border whose colour depends
 * on enabled, and a 32 dp minimum height with no forced width.
 */
package app.ui.callout

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.tracking.TrackingEvent
import app.tracking.Tracker
import app.tracking.getCurrentHierarchyInfo
import theme.disabledContent

@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.Regular,
    testTag: String = "secondaryButton",
    content: @Composable RowScope.() -> Unit
) {
    // As in PrimaryButton, tracking gets this hierarchical path and the testTag modifier gets the
    // plain tag.
    val absoluteTestTag = getCurrentHierarchyInfo().child(testTag).path()

    CompositionLocalProvider(
        LocalButtonStyle provides MaterialTheme.typography.copy(
            button = size.getTextStyle()
        )
    ) {
        // Enabled draws the border in primary. Disabled switches it to primaryVariant, the same
        // colour as the disabled background set below.
        val border = when (enabled) {
            true -> BorderStroke(1.dp, MaterialTheme.colors.primary)
            false -> BorderStroke(1.dp, MaterialTheme.colors.primaryVariant)
        }

        // The remembered wrapper is rebuilt only when the path or onClick changes, and it records
        // ButtonTap before calling onClick. With no fillMaxWidth, the width comes from the content
        // and the caller's modifier.
        OutlinedButton(
            onClick = remember(absoluteTestTag, onClick) {
                {
                    Tracker.track(TrackingEvent.ButtonTap, absoluteTestTag)
                    onClick()
                }
            },
            modifier = modifier
                .heightIn(min = 32.dp)
                .testTag(testTag),
            enabled = enabled,
            shape = RoundedCornerShape(4.dp),
            border = border,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.background,
                contentColor = MaterialTheme.colors.primary,
                disabledContentColor = MaterialTheme.colors.disabledContent,
                disabledBackgroundColor = MaterialTheme.colors.primaryVariant
            ),
            contentPadding = size.contentPadding,
            content = content
        )
    }
}
