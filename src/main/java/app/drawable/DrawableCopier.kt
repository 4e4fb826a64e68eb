/*
 * The resources are passed along with the drawable, so an implementation can build the copy
 * against them.
 */
package app.drawable

import android.content.res.Resources
import android.graphics.drawable.Drawable

/** Makes a separate copy of a drawable, or null when it cannot be copied. */
internal interface DrawableCopier {
    fun copyDrawable(originalDrawable: Drawable, resources: Resources): Drawable?
}
