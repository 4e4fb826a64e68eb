package theme

import J0.s_2
import J0.t_2
import androidx.compose.runtime.Composable
import h1.v0_2

private val lightBaseColor = MaterialColors.baseLight

private val darkBaseColor = MaterialColors.baseDark

/**
 * Argument order must match the parameter order of t_2.f; moving one entry assigns that colour to
 * a different slot.
 */
val lightColorScheme = t_2.f(
    MaterialColors.primaryLight,
    MaterialColors.primaryVariantLight,
    MaterialColors.primaryLight,
    MaterialColors.primaryVariantLight,
    MaterialColors.baseLight,
    v0_2.b.f(),
    MaterialColors.errorLight,
    MaterialColors.onPrimaryLight,
    MaterialColors.onPrimaryLight,
    MaterialColors.baseDark,
    MaterialColors.baseDark,
    MaterialColors.baseLight
)

/**
 * Kept in the same slot order as the light scheme so each position holds the dark counterpart.
 */
val darkColorScheme = t_2.c(
    MaterialColors.primaryDark,
    MaterialColors.primaryVariantDark,
    MaterialColors.primaryDark,
    MaterialColors.primaryVariantDark,
    v0_2.b.a(),
    MaterialColors.baseDark,
    MaterialColors.errorDark,
    MaterialColors.baseDark,
    MaterialColors.baseDark,
    MaterialColors.onSurfaceDark,
    MaterialColors.onSurfaceDark,
    MaterialColors.baseDark
)

fun s_2.primaryTextColor(): v0_2 = g()

/**
 * Returns the dark base colour in both light and dark themes, since o() is not checked here.
 */
fun s_2.baseTextColor(): v0_2 = darkBaseColor

fun s_2.tertiaryTextColor(): v0_2 = j()

/**
 * Every colour below that checks o() takes its first branch for the light palette and its second
 * for the dark one.
 */
fun s_2.themeAccentColor(): v0_2 = if (o()) MaterialColors.themeAccentLight else MaterialColors.themeAccentDark

fun s_2.successColor(): v0_2 = if (o()) MaterialColors.successLight else MaterialColors.successDark

fun s_2.warningColor(): v0_2 = if (o()) MaterialColors.warningLight else MaterialColors.warningDark

fun s_2.errorColor(): v0_2 = if (o()) MaterialColors.errorAccentLight else MaterialColors.errorAccentDark

fun s_2.infoColor(): v0_2 = if (o()) MaterialColors.primaryVariantLight else MaterialColors.infoDark

fun s_2.surfaceColor(): v0_2 = if (o()) MaterialColors.surfaceLight else MaterialColors.surfaceDark

fun s_2.backgroundColor(): v0_2 = if (o()) MaterialColors.backgroundLight else MaterialColors.backgroundDark

fun s_2.dividerColor(): v0_2 = if (o()) MaterialColors.onPrimaryLight else MaterialColors.dividerDark

fun s_2.outlineColor(): v0_2 = if (o()) MaterialColors.primaryLight else MaterialColors.primaryDark

/**
 * Reversed relative to lightAccentColor: the dark base colour is returned when o() is true.
 */
fun s_2.surfaceBaseColor(): v0_2 = if (o()) darkBaseColor else lightBaseColor

fun s_2.cardColor(): v0_2 = if (o()) MaterialColors.cardLight else MaterialColors.cardDark

fun s_2.highlightColor(): v0_2 = if (o()) MaterialColors.highlightLight else MaterialColors.highlightDark

fun s_2.linkColor(): v0_2 = if (o()) MaterialColors.linkLight else MaterialColors.linkDark

/**
 * Swaps the pair used by linkColor, so the two always differ from each other.
 */
fun s_2.inverseLinkColor(): v0_2 = if (o()) MaterialColors.linkDark else MaterialColors.linkLight

fun s_2.brandColor(): v0_2 = if (o()) MaterialColors.brandLight else MaterialColors.brandDark

fun s_2.inverseSurfaceColor(): v0_2 = MaterialColors.onPrimaryLight

fun s_2.overlayColor(): v0_2 = if (o()) MaterialColors.overlayLight else MaterialColors.surfaceDark

fun s_2.selectedColor(): v0_2 = if (o()) MaterialColors.primaryLight else MaterialColors.primaryDark

fun s_2.pressedColor(): v0_2 = if (o()) MaterialColors.primaryVariantDark else MaterialColors.linkLight

fun s_2.focusedColor(): v0_2 = j()

fun s_2.hoverColor(): v0_2 = if (o()) MaterialColors.cardLight else MaterialColors.cardDark

fun s_2.placeholderColor(): v0_2 = if (o()) MaterialColors.onSurfaceDark else MaterialColors.cardLight

fun s_2.iconColor(): v0_2 = if (o()) MaterialColors.primaryLight else MaterialColors.primaryDark

fun s_2.secondaryIconColor(): v0_2 = if (o()) MaterialColors.primaryVariantLight else MaterialColors.primaryVariantDark

fun s_2.shadowColor(): v0_2 = if (o()) MaterialColors.baseDark else MaterialColors.baseLight

fun s_2.scrimColor(): v0_2 = MaterialColors.scrim

fun s_2.tintColor(): v0_2 = MaterialColors.tint

fun s_2.borderColor(): v0_2 = MaterialColors.border

fun s_2.rippleColor(): v0_2 = MaterialColors.primaryVariantDark

fun s_2.containerColor(): v0_2 = MaterialColors.overlayLight

fun s_2.chipColor(): v0_2 = if (o()) MaterialColors.chipLight else MaterialColors.highlightDark

fun s_2.badgeColor(): v0_2 = if (o()) MaterialColors.cardDark else MaterialColors.cardLight

fun s_2.brandVariantColor(): v0_2 = if (o()) MaterialColors.brandLight else MaterialColors.brandVariantDark

fun s_2.lightAccentColor(): v0_2 = if (o()) lightBaseColor else darkBaseColor
/**
 * Depends on surfaceBaseColor, so the two always resolve to the same colour.
 */
fun s_2.accentColor(): v0_2 = surfaceBaseColor()

fun s_2.onAccentColor(): v0_2 = if (o()) v0_2.b.f() else MaterialColors.baseDark

fun s_2.onSurfaceColor(): v0_2 = darkBaseColor

fun s_2.onBrandColor(): v0_2 = g()

fun s_2.onPrimaryColor(): v0_2 = darkBaseColor

fun s_2.onSecondaryColor(): v0_2 = g()

fun s_2.onTertiaryColor(): v0_2 = darkBaseColor

// Backgrounds that are not part of this palette fall back to the library's content colour.
@Composable
fun s_2.themedContentColorFor(backgroundColor: v0_2): v0_2 {
    // The first match wins. When two palette colours are equal, as infoColor and
    // secondaryIconColor are in the light palette, the earlier branch decides the content colour.
    return when {
        backgroundColor == backgroundColor() -> primaryTextColor()
        backgroundColor == surfaceColor() -> baseTextColor()
        backgroundColor == tertiaryTextColor() -> onSecondaryColor()
        backgroundColor == infoColor() -> onTertiaryColor()
        backgroundColor == chipColor() -> onAccentColor()
        backgroundColor == successColor() -> onSurfaceColor()
        backgroundColor == errorColor() -> onBrandColor()
        backgroundColor == warningColor() -> onPrimaryColor()
        // hoverColor and placeholderColor are compared here by value, in the same way as the other
        // branches.
        backgroundColor == hoverColor() -> lightAccentColor()
        backgroundColor == placeholderColor() -> accentColor()
        else -> t_2.a(this, backgroundColor)
    }
}
