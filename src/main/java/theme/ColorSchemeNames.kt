package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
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

val ColorScheme.cardColor: Color get() = surfaceVariant
