/*
 * Defines the filled primary button and the composition local that carries the button text style.
 * PrimaryButton gives its content a copy of the theme typography whose button style comes from the
 * size. It then draws a full-width Material Button. Each tap first reports a ButtonTap event under
 * a tag path built from the hierarchy, then runs the caller's callback.
 */
package app.ui.callout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.tracking.TrackingEvent
import app.tracking.Tracker
import app.tracking.getCurrentHierarchyInfo
import theme.disabledContent

/**
 * Material Typography with the library's default styles, used when nothing further up the tree
 * provides LocalButtonStyle.
 */
private fun createDefaultStyle(): Typography =
    Typography()

// Typography handed to button content; its `button` style follows the button size.
val LocalButtonStyle = staticCompositionLocalOf {
    createDefaultStyle()
}

@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.Regular,
    testTag: String = "primaryButton",
    content: @Composable RowScope.() -> Unit
) {
    // The tracking event gets this path, while the testTag modifier below gets the plain testTag.
    val absoluteTestTag = getCurrentHierarchyInfo().child(testTag).path()

    // Because the local is static, a new value recomposes everything under this provider, not only
    // the composables that read it.
    CompositionLocalProvider(
        LocalButtonStyle provides MaterialTheme.typography.copy(
            button = size.getTextStyle()
        )
    ) {
        // The click wrapper is remembered per tag path and onClick, so Button keeps the same
        // lambda across recompositions until either changes. fillMaxWidth comes after the caller's
        // modifier, so the button spans the available width.
        Button(
            onClick = remember(absoluteTestTag, onClick) {
                {
                    // Tracking comes before the caller's callback on every tap.
                    Tracker.track(TrackingEvent.ButtonTap, absoluteTestTag)
                    onClick()
                }
            },
            modifier = modifier
                .testTag(testTag)
                .defaultMinSize(minHeight = 48.dp)
                .fillMaxWidth(),
            enabled = enabled,
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.primary,
                disabledContentColor = MaterialTheme.colors.disabledContent,
                disabledBackgroundColor = MaterialTheme.colors.primaryVariant
            ),
            contentPadding = size.contentPadding,
            content = content
        )
    }
}
