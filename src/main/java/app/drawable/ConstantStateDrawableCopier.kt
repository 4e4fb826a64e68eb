package app.drawable

import android.content.res.Resources
import android.graphics.drawable.Drawable

/**
 * Uses the drawable's ConstantState to create a new instance.
 */
internal class ConstantStateDrawableCopier : DrawableCopier {

    override fun copyDrawable(originalDrawable: Drawable, resources: Resources): Drawable? {
        // With no constant state the result is null rather than the same instance.
        val constantState = originalDrawable.constantState
        return constantState?.newDrawable(resources)
    }
}
