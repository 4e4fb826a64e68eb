/*
 * Holds the app's fixed colour constants and the named light and dark palette entries built from
 * them. Each shade is one ARGB Color created once, when the object is first used. The named
 * entries reuse those same shade values instead of new literals, so changing a shade changes every
 * palette name that points at it. Public shades can be read directly; private shades reach callers
 * only through the named palette entries.
 */
package theme

import androidx.compose.ui.graphics.Color

/**
 * Holds fixed colour values built once by Color; the raw arguments are kept exactly as
 * given.
 *
 * Some shades are exposed under another number (shade31 to shade37 hold the values first listed
 * as 02, 03, 05 to 09); the rest are kept private.
 */
object MaterialColors {

    /**
     * Private shades can be read only inside this object, by the palette names below.
     */
    private val shade01: Color = Color(0xFFF2FDF7)

    val shade31: Color = Color(0xFFDDF8EB)

    val shade32: Color = Color(0xFFBDF0D5)

    private val shade04: Color = Color(0xFF86E3B1)

    val shade33: Color = Color(0xFF49D486)

    val shade34: Color = Color(0xFF22C365)

    val shade35: Color = Color(0xFF15A449)

    val shade36: Color = Color(0xFF0E8136)

    val shade37: Color = Color(0xFF085C22)

    private val shade10: Color = Color(0xFF023E12)

    private val shade50: Color = Color(0xFFFFF1F1)

    val shade12: Color = Color(0xFFFFDFDF)

    val shade13: Color = Color(0xFFFFBEBE)

    private val shade51: Color = Color(0xFFFF8888)

    val shade14: Color = Color(0xFFFF5858)

    private val shade52: Color = Color(0xFFFF3333)

    val shade15: Color = Color(0xFFE32121)

    private val shade53: Color = Color(0xFFBF1616)

    val shade16: Color = Color(0xFF9C0C0C)

    private val shade54: Color = Color(0xFF7C0303)

    private val shade55: Color = Color(0xFFFFFDF2)

    val shade19: Color = Color(0xFFFFF7E1)

    val shade20: Color = Color(0xFFFFEEC3)

    private val shade56: Color = Color(0xFFFFDF91)

    val shade21: Color = Color(0xFFFFD261)

    private val shade57: Color = Color(0xFFFFBB33)

    val shade22: Color = Color(0xFFE39D21)

    private val shade58: Color = Color(0xFFBF7D16)

    val shade23: Color = Color(0xFF9C590C)

    private val shade59: Color = Color(0xFF7C3D03)

    private val shade60: Color = Color(0xFFF2FAFE)

    val shade11: Color = Color(0xFFDEF0FC)

    val shade25: Color = Color(0xFFB9DEF8)

    private val shade61: Color = Color(0xFF7FC1F4)

    val shade26: Color = Color(0xFF4BA2EE)

    val shade27: Color = Color(0xFF197FE6)

    val shade28: Color = Color(0xFF0F62C7)

    private val shade62: Color = Color(0xFF0B49A2)

    val shade29: Color = Color(0xFF05307A)

    private val shade63: Color = Color(0xFF011B57)

    private val shade64: Color = Color(0xFFF8F3FE)

    val shade46: Color = Color(0xFFECE2FC)

    val shade47: Color = Color(0xFFD8C3F9)

    private val shade65: Color = Color(0xFFB78FF4)

    val shade48: Color = Color(0xFF955EEF)

    private val shade66: Color = Color(0xFF6E30E8)

    val shade49: Color = Color(0xFF521ECA)

    private val shade67: Color = Color(0xFF3C15A7)

    val shade24: Color = Color(0xFF260C82)

    private val shade68: Color = Color(0xFF15045F)

    val shade41: Color = Color(0xFFFAFAFA)

    val shade38: Color = Color(0xFFF0F0F0)

    val shade39: Color = Color(0xFFDEDEDE)

    private val shade69: Color = Color(0xFFC1C1C1)

    val shade40: Color = Color(0xFFA4A4A4)

    val shade42: Color = Color(0xFF808080)

    val shade43: Color = Color(0xFF626262)

    val shade44: Color = Color(0xFF494949)

    private val shade70: Color = Color(0xFF303030)

    val shade45: Color = Color(0xFF1C1C1C)

    /**
     * shade17, shade18 and shade30 are built like the others, but they are exposed only through
     * their own getters.
     */
    val shade17: Color = Color(0xFFFFFFFF)

    val shade18: Color = Color(0xFF000000)

    /**
     * The 0x80 alpha byte makes this black about half transparent; it backs scrim.
     */
    val shade30: Color = Color(0x80000000)

    // The named colours of the light and dark palettes (theme/Colors.kt), each one of the shades above.
    val primaryLight: Color = shade28
    /**
     * primaryVariantLight, highlightDark and brandVariantDark all use private shade62, so those
     * three always match.
     */
    val primaryVariantLight: Color = shade62
    /**
     * primaryDark and linkDark both use shade61, so a change to it moves both.
     */
    val primaryDark: Color = shade61
    val primaryVariantDark: Color = shade26
    /**
     * baseLight, onPrimaryLight, backgroundLight and cardLight all share shade17.
     */
    val baseLight: Color = shade17
    /**
     * baseDark and backgroundDark share shade45.
     */
    val baseDark: Color = shade45
    val errorLight: Color = shade15
    val errorDark: Color = shade51
    val onPrimaryLight: Color = shade17
    val onSurfaceDark: Color = shade38
    val themeAccentLight: Color = shade60
    val themeAccentDark: Color = shade29
    val successLight: Color = shade36
    val successDark: Color = shade37
    /**
     * warningLight is public shade19; warningDark is private shade59, reachable from outside only
     * through this name.
     */
    val warningLight: Color = shade19
    val warningDark: Color = shade59
    /**
     * Both error accents come from private shades; ColorSchemeNames.errorColor picks between them
     * by background brightness.
     */
    val errorAccentLight: Color = shade50
    val errorAccentDark: Color = shade54
    val infoDark: Color = shade63
    val surfaceLight: Color = shade41
    /**
     * surfaceDark and cardDark share private shade70.
     */
    val surfaceDark: Color = shade70
    val backgroundLight: Color = shade17
    val backgroundDark: Color = shade45
    val dividerDark: Color = shade44
    val cardLight: Color = shade17
    val cardDark: Color = shade70
    val highlightLight: Color = shade11
    val highlightDark: Color = shade62
    /**
     * linkLight and brandLight share shade27.
     */
    val linkLight: Color = shade27
    val linkDark: Color = shade61
    val brandLight: Color = shade27
    val brandDark: Color = shade26
    val brandVariantDark: Color = shade62
    val overlayLight: Color = shade43
    val chipLight: Color = shade39
    val scrim: Color = shade30
    val tint: Color = shade42
    /**
     * border and chipLight share shade39.
     */
    val border: Color = shade39
}
