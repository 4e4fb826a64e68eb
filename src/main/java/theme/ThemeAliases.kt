/*
 * Gives the Material 2 palette and type scale the many names screens use, so one colour or style
 * decision fans out to many call sites. Most colour names reduce to a few source functions such as
 * primaryTextColor(), selectedColor() and placeholderColor(), and the text-style names reduce to a
 * weight change or a label size. Retargeting one of those source functions therefore restyles
 * every alias that reads it.
 */
package theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

// The palette (Colors.kt) and type scale (Typography.kt) under the other names and forms the screens
// read them by: each property is the function of the same name, and the other names stand for the
// value given beside them.

val Colors.primaryTextColor: Color get() = primaryTextColor()

val Colors.baseTextColor: Color get() = baseTextColor()

val Colors.tertiaryTextColor: Color get() = tertiaryTextColor()

val Colors.themeAccentColor: Color get() = themeAccentColor()

val Colors.successColor: Color get() = successColor()

val Colors.warningColor: Color get() = warningColor()

val Colors.errorColor: Color get() = errorColor()

val Colors.infoColor: Color get() = infoColor()

val Colors.surfaceColor: Color get() = surfaceColor()

val Colors.backgroundColor: Color get() = backgroundColor()

val Colors.dividerColor: Color get() = dividerColor()

val Colors.outlineColor: Color get() = outlineColor()

val Colors.surfaceBaseColor: Color get() = surfaceBaseColor()

val Colors.cardColor: Color get() = cardColor()

val Colors.highlightColor: Color get() = highlightColor()

val Colors.linkColor: Color get() = linkColor()

val Colors.inverseLinkColor: Color get() = inverseLinkColor()

val Colors.brandColor: Color get() = brandColor()

val Colors.inverseSurfaceColor: Color get() = inverseSurfaceColor()

val Colors.overlayColor: Color get() = overlayColor()

val Colors.selectedColor: Color get() = selectedColor()

val Colors.pressedColor: Color get() = pressedColor()

val Colors.focusedColor: Color get() = focusedColor()

val Colors.hoverColor: Color get() = hoverColor()

val Colors.placeholderColor: Color get() = placeholderColor()

val Colors.iconColor: Color get() = iconColor()

val Colors.secondaryIconColor: Color get() = secondaryIconColor()

val Colors.shadowColor: Color get() = shadowColor()

val Colors.scrimColor: Color get() = scrimColor()

val Colors.tintColor: Color get() = tintColor()

val Colors.borderColor: Color get() = borderColor()

val Colors.rippleColor: Color get() = rippleColor()

val Colors.containerColor: Color get() = containerColor()

val Colors.chipColor: Color get() = chipColor()

val Colors.badgeColor: Color get() = badgeColor()

val Colors.brandVariantColor: Color get() = brandVariantColor()

val Colors.lightAccentColor: Color get() = lightAccentColor()

val Colors.accentColor: Color get() = accentColor()

val Colors.onAccentColor: Color get() = onAccentColor()

val Colors.onSurfaceColor: Color get() = onSurfaceColor()

val Colors.onBrandColor: Color get() = onBrandColor()

val Colors.onPrimaryColor: Color get() = onPrimaryColor()

val Colors.onSecondaryColor: Color get() = onSecondaryColor()

val Colors.onTertiaryColor: Color get() = onTertiaryColor()

/**
 * textPrimary, titleColor, textColor, textFieldContent, toolbarContent, toggleUnselectedText,
 * workRightsColor and primaryText all resolve through primaryTextColor().
 */
val Colors.textPrimary: Color get() = primaryTextColor()

val Colors.titleColor: Color get() = primaryTextColor()

/**
 * textSecondary, secondaryTextColor, dismissButtonContent and the Colors.secondaryText property
 * resolve to tertiaryTextColor(), not to a separate secondary colour.
 */
val Colors.textSecondary: Color get() = tertiaryTextColor()

val Colors.secondaryTextColor: Color get() = tertiaryTextColor()

val Colors.baseText: Color get() = baseTextColor()

val Colors.iconTint: Color get() = iconColor()

val Colors.accent: Color get() = accentColor()

val Colors.textAccent: Color get() = linkColor()

val Colors.divider: Color get() = dividerColor()

val Colors.disabledContent: Color get() = placeholderColor()

/**
 * Info icons share linkColor() with linkText and textAccent.
 */
fun Colors.infoIconColor(): Color = linkColor()

/**
 * In a light palette success icons take cardLight rather than successLight; in a dark one,
 * successLight. isLight here is the Material Colors flag, not the luminance test in
 * ColorSchemeNames.
 */
fun Colors.successIconColor(): Color = if (isLight) MaterialColors.cardLight else MaterialColors.successLight

/**
 * Warning icons swap palette sides: a light palette gets warningDark and a dark palette
 * warningLight.
 */
fun Colors.warningIconColor(): Color = if (isLight) MaterialColors.warningDark else MaterialColors.warningLight

/**
 * Unlike the other error names, this reads the Material error slot directly rather than
 * errorColor(); the property below calls it.
 */
fun Colors.errorIconColor(): Color = error

val Colors.errorIconColor: Color get() = errorIconColor()

fun Colors.promoIconColor(): Color = brandColor()

fun Color.colorWithAlpha(alpha: Float): Color = withAlpha(alpha)

val TextStyle.withRegularWeight: TextStyle get() = withRegularWeight()

val TextStyle.withMediumWeight: TextStyle get() = withMediumWeight()

val TextStyle.withSemiBoldWeight: TextStyle get() = withSemiBoldWeight()

val TextStyle.withBoldWeight: TextStyle get() = withBoldWeight()

fun TextStyle.regular(): TextStyle = withRegularWeight()

fun TextStyle.semiBold(): TextStyle = withSemiBoldWeight()

fun TextStyle.bold(): TextStyle = withBoldWeight()

/**
 * Emphasized means semi-bold: the function and the property both end in withSemiBoldWeight().
 */
fun TextStyle.emphasized(): TextStyle = withSemiBoldWeight()

val TextStyle.emphasized: TextStyle get() = emphasized()

/**
 * appStyle, themed() and toSuggestionStyle() all give the regular weight.
 */
val TextStyle.appStyle: TextStyle get() = withRegularWeight()

/**
 * Replaces only the colour; every other attribute of the style is copied as it is.
 */
fun TextStyle.withColor(color: Color): TextStyle = copy(color = color)

val Typography.labelStyle: TextStyle get() = labelStyle()

val Typography.smallLabelStyle: TextStyle get() = smallLabelStyle()

/**
 * captionStyle and captionSmall are labelStyle and smallLabelStyle under caption names;
 * captionStyle() below gives the same as captionStyle.
 */
val Typography.captionStyle: TextStyle get() = labelStyle()

val Typography.captionSmall: TextStyle get() = smallLabelStyle()


val Colors.dismissButtonContent: Color get() = tertiaryTextColor()

val Colors.textColor: Color get() = primaryTextColor()

val Colors.textFieldContent: Color get() = primaryTextColor()

val Colors.toolbarContent: Color get() = primaryTextColor()

val Colors.toggleUnselectedText: Color get() = primaryTextColor()

val Colors.workRightsColor: Color get() = primaryTextColor()

val Colors.surfaceText: Color get() = baseTextColor()

val Colors.linkText: Color get() = linkColor()

val Colors.checkboxBorder: Color get() = borderColor()

val Colors.avatarBorder: Color get() = borderColor()

/**
 * Six selection names, iconSelected through switchCheckedThumbColor, share selectedColor(), so
 * selected controls all change together.
 */
val Colors.iconSelected: Color get() = selectedColor()

val Colors.toggleSelected: Color get() = selectedColor()

val Colors.appliedFilterBorder: Color get() = selectedColor()

val Colors.appliedFilterIcon: Color get() = selectedColor()

val Colors.selectedMenuItemText: Color get() = selectedColor()

val Colors.switchCheckedThumbColor: Color get() = selectedColor()

/**
 * Checked switch tracks and selected menu item backgrounds share highlightColor().
 */
val Colors.switchCheckedTrackColor: Color get() = highlightColor()

val Colors.selectedMenuItemBackground: Color get() = highlightColor()

/**
 * Unchecked switch thumbs and unselected toggles use surfaceColor(); their tracks and other
 * unselected controls use placeholderColor().
 */
val Colors.switchUncheckedThumbColor: Color get() = surfaceColor()

val Colors.toggleUnselected: Color get() = surfaceColor()

val Colors.switchUncheckedTrackColor: Color get() = placeholderColor()

val Colors.unselectedControlColor: Color get() = placeholderColor()

fun Colors.hintText(): Color = placeholderColor()

/**
 * Inactive filter chips use chipColor(); badges pair a badgeColor() background with
 * onAccentColor() text.
 */
val Colors.inactiveFilterBackground: Color get() = chipColor()

val Colors.badgeBackgroundColor: Color get() = badgeColor()

val Colors.badgeTextColor: Color get() = onAccentColor()

fun Typography.captionStyle(): TextStyle = labelStyle()

/**
 * hint and captionStyle() resolve to labelStyle(); badge text uses smallLabelStyle().
 */
val Typography.hint: TextStyle get() = labelStyle()

val Typography.badgeTextStyle: TextStyle get() = smallLabelStyle()

/**
 * menuItem and the Typography.secondaryText property are Material's body2 style, not a scale
 * function.
 */
val Typography.menuItem: TextStyle get() = body2

fun TextStyle.toTitleStyle(): TextStyle = withMediumWeight()

val TextStyle.toolbarTitle: TextStyle get() = withMediumWeight()

fun TextStyle.themed(): TextStyle = withRegularWeight()

fun TextStyle.toSuggestionStyle(): TextStyle = withRegularWeight()

fun TextStyle.toLabelStyle(): TextStyle = withMediumWeight()

/** A caption made from the given style: the label size (Typography.labelStyle) on that style. */
fun captionStyle(style: TextStyle): TextStyle = style.copy(fontSize = 12.sp, lineHeight = 16.sp)

/** The content colour for a callout's background: the palette's own content colour for it. */
@Composable
fun Colors.tintColor(backgroundColor: Color): Color = themedContentColorFor(backgroundColor)

/** The label size (Typography.labelStyle) on the given style. */
fun TextStyle.labelStyle(): TextStyle = copy(fontSize = 12.sp, lineHeight = 16.sp)

val Colors.primaryText: Color get() = primaryTextColor()

val Colors.secondaryText: Color get() = tertiaryTextColor()

/**
 * This Material 2 Typography.secondaryText is body2, while ColorSchemeNames gives the material3
 * Typography.secondaryText as bodyMedium; the receiver type decides which applies.
 */
val Typography.secondaryText: TextStyle get() = body2

/** The style in the theme's error colour. */
val TextStyle.error: TextStyle
    /**
     * The getter is composable: it reads MaterialTheme.colors at the call site, so it works only
     * during composition and follows the surrounding theme.
     */
    @Composable
    get() = copy(color = MaterialTheme.colors.error)
