/*
 * Offers AppTheme under extra composable names and a read-only window onto the active Material
 * theme. The JoraTheme object reads MaterialTheme at the call site, so its values follow whichever
 * theme wraps the caller and can be read only during composition. Its typography maps a few screen
 * roles onto Material's h2 and body1.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle

// AppTheme under the other names the screens call it by.

@Composable
fun JoraTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) = AppTheme(darkTheme, content)

/**
 * Same default as JoraTheme: dark mode follows the system setting unless darkTheme is passed.
 */
@Composable
fun joraTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) = AppTheme(darkTheme, content)

@Composable
fun appTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) = AppTheme(darkTheme, content)

/** The colours and typography that AppTheme provides. */
object JoraTheme {
    val colors: Colors
        @Composable
        @ReadOnlyComposable
        get() = MaterialTheme.colors

    // Each read builds a fresh JoraTypography, which only forwards to the Typography it wraps.
    val typography: JoraTypography
        @Composable
        @ReadOnlyComposable
        get() = JoraTypography(MaterialTheme.typography)
}

/** The type styles screens read through JoraTheme.typography, taken from the theme's Typography. */
class JoraTypography(private val typography: Typography) {
    val titleStyle: TextStyle get() = typography.h2

    val bodyStyle: TextStyle get() = typography.body1

    val bodyRegular: TextStyle get() = typography.body1.withRegularWeight()
}
