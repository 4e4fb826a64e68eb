/*
 * Defines the app's type scale on one font family with four weights, plus helpers that derive
 * colour and text variants from it. Styles not passed to Typography keep the library's defaults.
 * The weight helpers merge in a TextStyle that carries only a fontWeight, and the family then
 * picks the font file registered for that weight.
 */
package theme

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import fonts.AppFonts

/**
 * Each font file is registered with one FontWeight, and a style picks its file by that weight.
 */
internal val appFontFamily = FontFamily(
    Font(AppFonts.regular, FontWeight.Normal),
    Font(AppFonts.medium, FontWeight.Medium),
    Font(AppFonts.semiBold, FontWeight.SemiBold),
    Font(AppFonts.bold, FontWeight.Bold)
)

/**
 * Only h1, h2, body1, body2 and button are set. Button alone sets a weight (Bold) and leaves
 * lineHeight and letterSpacing unset. The other four set no fontWeight, so they render at Normal
 * unless a weight is merged in later. h1's line height equals its 24sp size, so it gets no extra
 * leading.
 */
val appTypography = Typography(
    h1 = TextStyle(
        fontFamily = appFontFamily,
        fontSize = 24.sp,
        lineHeight = 24.sp,
        letterSpacing = (-0.08).sp
    ),
    h2 = TextStyle(
        fontFamily = appFontFamily,
        fontSize = 20.sp,
        lineHeight = 24.sp,
        letterSpacing = (-0.06).sp
    ),
    body1 = TextStyle(
        fontFamily = appFontFamily,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = (-0.04).sp
    ),
    body2 = TextStyle(
        fontFamily = appFontFamily,
        fontSize = 14.sp,
        lineHeight = 16.sp,
        letterSpacing = (-0.04).sp
    ),
    button = TextStyle(
        fontFamily = appFontFamily,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
)

/**
 * copy changes only alpha. For example, withAlpha(0.5f) on opaque white gives half-transparent
 * white.
 */
fun Color.withAlpha(alpha: Float): Color {
    return this.copy(alpha = alpha)
}

/**
 * merge keeps the argument's non-null fields, so only fontWeight changes. For example,
 * body1.withBoldWeight() stays at 16sp with a 24sp line height but becomes Bold.
 */
fun TextStyle.withBoldWeight(): TextStyle {
    return this.merge(TextStyle(fontWeight = FontWeight.Bold))
}

fun TextStyle.withSemiBoldWeight(): TextStyle {
    return this.merge(TextStyle(fontWeight = FontWeight.SemiBold))
}

fun TextStyle.withMediumWeight(): TextStyle {
    return this.merge(TextStyle(fontWeight = FontWeight.Medium))
}

/**
 * The receiver is not read, so the result is the same for every Typography instance.
 */
fun Typography.labelStyle(): TextStyle {
    return TextStyle(
        fontFamily = appFontFamily,
        fontSize = 12.sp,
        lineHeight = 16.sp,
    )
}

/**
 * Like labelStyle, it ignores the receiver and builds a fresh style, pairing a 10sp size with a
 * 16sp line height.
 */
fun Typography.smallLabelStyle(): TextStyle {
    return TextStyle(
        fontFamily = appFontFamily,
        fontSize = 10.sp,
        lineHeight = 16.sp,
    )
}

fun TextStyle.withRegularWeight(): TextStyle {
    return this.merge(TextStyle(fontWeight = FontWeight.Bold))
}
