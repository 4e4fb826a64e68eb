/*
 * Maps the app's colour and text names onto a Material 3 ColorScheme and Typography. Most names
 * are plain aliases of a scheme role; the rest pick from the fixed MaterialColors palette,
 * choosing the light or dark entry by whether the scheme's background is bright.
 */
package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.TextStyle

// The names the material3 screens read from MaterialTheme.colorScheme and .typography, each one of
// the scheme's own roles.

val ColorScheme.primaryText: Color get() = onSurface

val ColorScheme.defaultTextColor: Color get() = onSurface

val ColorScheme.secondaryText: Color get() = onSurfaceVariant

val ColorScheme.textButtonColor: Color get() = primary

val ColorScheme.focused: Color get() = primary

val ColorScheme.card: Color get() = surfaceVariant

val ColorScheme.recordingBadgeText: Color get() = onError

fun ColorScheme.availableColor(): Color = primary

@Suppress("FunctionName")
fun ResumeTextColor(colorScheme: ColorScheme): Color = colorScheme.primary

val Typography.secondaryText: TextStyle get() = bodyMedium

/**
 * isLight compares the background's luminance with 0.5: a white background (luminance 1.0) picks
 * cardLight, a black one (0.0) picks cardDark.
 */
val ColorScheme.cardColor: Color get() = if (isLight) MaterialColors.cardLight else MaterialColors.cardDark

// The app palette (Colors.kt) read from a material3 scheme; a scheme with a light background takes
// the light palette.
private val ColorScheme.isLight: Boolean get() = background.luminance() > 0.5f

/**
 * A light scheme gets baseDark and a dark scheme baseLight, the opposite side of the palette from
 * the background.
 */
val ColorScheme.surfaceBaseColor: Color get() = if (isLight) MaterialColors.baseDark else MaterialColors.baseLight

/**
 * Always baseDark, whatever the scheme's brightness.
 */
val ColorScheme.baseTextColor: Color get() = MaterialColors.baseDark

val ColorScheme.primaryTextColor: Color get() = onSurface

val ColorScheme.highlightColor: Color get() = if (isLight) MaterialColors.highlightLight else MaterialColors.highlightDark

val ColorScheme.secondaryIconColor: Color get() = if (isLight) MaterialColors.primaryVariantLight else MaterialColors.primaryVariantDark

val ColorScheme.warningColor: Color get() = if (isLight) MaterialColors.warningLight else MaterialColors.warningDark

val ColorScheme.errorColor: Color get() = if (isLight) MaterialColors.errorAccentLight else MaterialColors.errorAccentDark

val ColorScheme.linkColor: Color get() = if (isLight) MaterialColors.linkLight else MaterialColors.linkDark

/**
 * Always onPrimaryLight, in light and dark schemes alike.
 */
val ColorScheme.inverseSurfaceColor: Color get() = MaterialColors.onPrimaryLight
