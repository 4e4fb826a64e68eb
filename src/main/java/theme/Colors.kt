/*
 * Builds the light and dark Material colour schemes from MaterialColors. It also adds extension
 * functions on Colors that name further colours; many of them choose a light or dark value from
 * isLight. lightColors produces a Colors whose isLight is true and darkColors one whose isLight is
 * false, so the scheme that AppTheme passes to MaterialTheme decides which branch each extension
 * takes. themedContentColorFor ties the helpers together by matching a background against several
 * named colours and returning the paired text colour.
 */
package theme

import androidx.compose.material.Colors
import androidx.compose.material.contentColorFor
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Functions that return these private aliases directly give the same colour in both themes, unlike
 * the isLight checks.
 */
private val lightBaseColor = MaterialColors.baseLight

private val darkBaseColor = MaterialColors.baseDark

/**
 * Argument order must match the parameter order of lightColors; moving one entry assigns that colour to
 * a different slot.
 */
val lightColorScheme = lightColors(
    MaterialColors.primaryLight,
    MaterialColors.primaryVariantLight,
    MaterialColors.primaryLight,
    MaterialColors.primaryVariantLight,
    MaterialColors.baseLight,
    Color.White,
    MaterialColors.errorLight,
    MaterialColors.onPrimaryLight,
    MaterialColors.onPrimaryLight,
    MaterialColors.baseDark,
    MaterialColors.baseDark,
    MaterialColors.baseLight
)

/**
 * Uses the same positional slot order as lightColorScheme, so here background gets Color.Black and
 * surface gets baseDark.
 */
val darkColorScheme = darkColors(
    MaterialColors.primaryDark,
    MaterialColors.primaryVariantDark,
    MaterialColors.primaryDark,
    MaterialColors.primaryVariantDark,
    Color.Black,
    MaterialColors.baseDark,
    MaterialColors.errorDark,
    MaterialColors.baseDark,
    MaterialColors.baseDark,
    MaterialColors.onSurfaceDark,
    MaterialColors.onSurfaceDark,
    MaterialColors.baseDark
)

/**
 * Reads the scheme's onSurface slot, which is baseDark in lightColorScheme and onSurfaceDark in
 * darkColorScheme.
 */
fun Colors.primaryTextColor(): Color = onSurface

/**
 * Returns the dark base colour in both light and dark themes, since isLight is not checked here.
 */
fun Colors.baseTextColor(): Color = darkBaseColor

/**
 * Both schemes pass the same value for primary and secondary, so this equals colors.primary in
 * either theme.
 */
fun Colors.tertiaryTextColor(): Color = secondary

/**
 * Every colour below that checks isLight takes its first branch for the light palette and its second
 * for the dark one.
 */
fun Colors.themeAccentColor(): Color = if (isLight) MaterialColors.themeAccentLight else MaterialColors.themeAccentDark

fun Colors.successColor(): Color = if (isLight) MaterialColors.successLight else MaterialColors.successDark

fun Colors.warningColor(): Color = if (isLight) MaterialColors.warningLight else MaterialColors.warningDark

fun Colors.errorColor(): Color = if (isLight) MaterialColors.errorAccentLight else MaterialColors.errorAccentDark

/**
 * The light branch reuses primaryVariantLight rather than a separate info value.
 */
fun Colors.infoColor(): Color = if (isLight) MaterialColors.primaryVariantLight else MaterialColors.infoDark

fun Colors.surfaceColor(): Color = if (isLight) MaterialColors.surfaceLight else MaterialColors.surfaceDark

fun Colors.backgroundColor(): Color = if (isLight) MaterialColors.backgroundLight else MaterialColors.backgroundDark

/**
 * The light branch reuses onPrimaryLight as the divider colour.
 */
fun Colors.dividerColor(): Color = if (isLight) MaterialColors.onPrimaryLight else MaterialColors.dividerDark

fun Colors.outlineColor(): Color = if (isLight) MaterialColors.primaryLight else MaterialColors.primaryDark

/**
 * Reversed relative to lightAccentColor: the dark base colour is returned when isLight is true.
 */
fun Colors.surfaceBaseColor(): Color = if (isLight) darkBaseColor else lightBaseColor

fun Colors.cardColor(): Color = if (isLight) MaterialColors.cardLight else MaterialColors.cardDark

fun Colors.highlightColor(): Color = if (isLight) MaterialColors.highlightLight else MaterialColors.highlightDark

fun Colors.linkColor(): Color = if (isLight) MaterialColors.linkLight else MaterialColors.linkDark

/**
 * Swaps the branches of linkColor, so each theme gets the other theme's link colour.
 */
fun Colors.inverseLinkColor(): Color = if (isLight) MaterialColors.linkDark else MaterialColors.linkLight

fun Colors.brandColor(): Color = if (isLight) MaterialColors.brandLight else MaterialColors.brandDark

/**
 * Does not check isLight and returns onPrimaryLight in both themes.
 */
fun Colors.inverseSurfaceColor(): Color = MaterialColors.onPrimaryLight

fun Colors.overlayColor(): Color = if (isLight) MaterialColors.overlayLight else MaterialColors.surfaceDark

fun Colors.selectedColor(): Color = if (isLight) MaterialColors.primaryLight else MaterialColors.primaryDark

/**
 * Crosses palettes: the light theme gets primaryVariantDark and the dark theme gets linkLight.
 */
fun Colors.pressedColor(): Color = if (isLight) MaterialColors.primaryVariantDark else MaterialColors.linkLight

/**
 * Same value as tertiaryTextColor, which is the scheme's secondary slot.
 */
fun Colors.focusedColor(): Color = secondary

fun Colors.hoverColor(): Color = if (isLight) MaterialColors.cardLight else MaterialColors.cardDark

fun Colors.placeholderColor(): Color = if (isLight) MaterialColors.onSurfaceDark else MaterialColors.cardLight

fun Colors.iconColor(): Color = if (isLight) MaterialColors.primaryLight else MaterialColors.primaryDark

fun Colors.secondaryIconColor(): Color = if (isLight) MaterialColors.primaryVariantLight else MaterialColors.primaryVariantDark

fun Colors.shadowColor(): Color = if (isLight) MaterialColors.baseDark else MaterialColors.baseLight

/**
 * From here through containerColor, each function returns one fixed colour whatever isLight is.
 */
fun Colors.scrimColor(): Color = MaterialColors.scrim

fun Colors.tintColor(): Color = MaterialColors.tint

fun Colors.borderColor(): Color = MaterialColors.border

fun Colors.rippleColor(): Color = MaterialColors.primaryVariantDark

fun Colors.containerColor(): Color = MaterialColors.overlayLight

fun Colors.chipColor(): Color = if (isLight) MaterialColors.chipLight else MaterialColors.highlightDark

fun Colors.badgeColor(): Color = if (isLight) MaterialColors.cardDark else MaterialColors.cardLight

fun Colors.brandVariantColor(): Color = if (isLight) MaterialColors.brandLight else MaterialColors.brandVariantDark

fun Colors.lightAccentColor(): Color = if (isLight) lightBaseColor else darkBaseColor
/**
 * Delegates to surfaceBaseColor, so for a given theme it picks the base colour that
 * lightAccentColor does not pick.
 */
fun Colors.accentColor(): Color = surfaceBaseColor()

fun Colors.onAccentColor(): Color = if (isLight) Color.White else MaterialColors.baseDark

/**
 * onSurfaceColor, onPrimaryColor and onTertiaryColor return darkBaseColor without checking
 * isLight, while onBrandColor and onSecondaryColor return the scheme's onSurface slot.
 */
fun Colors.onSurfaceColor(): Color = darkBaseColor

fun Colors.onBrandColor(): Color = onSurface

fun Colors.onPrimaryColor(): Color = darkBaseColor

fun Colors.onSecondaryColor(): Color = onSurface

fun Colors.onTertiaryColor(): Color = darkBaseColor

// Backgrounds that are not part of this palette fall back to the library's content colour.
@Composable
fun Colors.themedContentColorFor(backgroundColor: Color): Color {
    // Branches are tested top to bottom, and the first exact Color match wins, so a colour altered
    // with withAlpha no longer matches and drops to contentColorFor. backgroundColor() calls the
    // Colors extension, while the bare backgroundColor is the parameter. Example: in the light
    // scheme, a background equal to primaryLight matches the tertiaryTextColor branch, because
    // secondary is primaryLight, and returns onSecondaryColor, which is onSurface. contentColorFor
    // is composable, which is why this function is marked @Composable.
    return when {
        backgroundColor == backgroundColor() -> primaryTextColor()
        backgroundColor == surfaceColor() -> baseTextColor()
        backgroundColor == tertiaryTextColor() -> onSecondaryColor()
        backgroundColor == infoColor() -> onTertiaryColor()
        backgroundColor == chipColor() -> onAccentColor()
        backgroundColor == successColor() -> onSurfaceColor()
        backgroundColor == errorColor() -> onBrandColor()
        backgroundColor == warningColor() -> onPrimaryColor()
        backgroundColor == hoverColor() -> lightAccentColor()
        backgroundColor == placeholderColor() -> accentColor()
        else -> contentColorFor(backgroundColor)
    }
}
