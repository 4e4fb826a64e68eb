/*
 * Holds a crop rectangle together with two child sizes.
 */
package app.crop

import android.graphics.Rect
import android.util.Size

internal data class PreferredChildSize(val cropRectBeforeScaling: Rect, val childSizeToScale: Size, val originalSelectedChildSize: Size) {
}
