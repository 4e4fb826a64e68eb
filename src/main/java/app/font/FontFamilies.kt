/*
 * Exposes the theme's font family through one accessor, unchanged.
 */
package app.font

import androidx.compose.ui.text.font.FontFamily
import theme.appFontFamily

/** The app's font families; primary is the one the typography sets on its styles. */
object FontFamilies {
    fun primary(): FontFamily = appFontFamily
}
