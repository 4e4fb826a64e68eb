/*
 * Exposes generated R.font resource ids as plain Int properties, so callers pass ids rather than
 * fonts.
 */
package fonts

import com.dorvodex.android.R

/** The app's font files (res/font), one for each weight the typography registers. */
object AppFonts {
    val regular: Int = R.font.jora_main_regular
    val medium: Int = R.font.jora_main_medium
    val semiBold: Int = R.font.jora_main_semibold
    val bold: Int = R.font.jora_main_bold
}
