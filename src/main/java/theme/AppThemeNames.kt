package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

// AppTheme under the other names the screens call it by.

@Composable
fun JoraTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) = AppTheme(darkTheme, content)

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

    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = MaterialTheme.typography
}
