/*
 * Wraps composable content in the app's Material theme. The dark or light scheme is chosen from
 * darkTheme, which defaults to the system setting, and appTypography is applied. Content is drawn
 * on a Surface filled with the scheme's surface colour, with body1 as its default text style.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        if (darkTheme) darkColorScheme else lightColorScheme,
        appTypography
    ) {
        // With no elevation overlay, dark-theme Surfaces are not lightened by elevation, so they
        // show the palette's surface colour as set. The content alpha is fixed at high.
        CompositionLocalProvider(
            LocalElevationOverlay provides null,
            LocalContentAlpha provides ContentAlpha.high
        ) {
            Surface(
                color = MaterialTheme.colors.surface
            ) {
                ProvideTextStyle(MaterialTheme.typography.body1, content)
            }
        }
    }
}
