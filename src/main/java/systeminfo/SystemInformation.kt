/*
 * Holds screen bounds, orientation, density and an optional theme color.
 */
package systeminfo

import display.ScreenBounds

data class SystemInformation(val screenBounds: ScreenBounds, val screenOrientation: Int, val screenDensity: Float, val themeColor: String?)
