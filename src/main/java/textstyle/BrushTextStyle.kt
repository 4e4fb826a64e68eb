/*
 * Span that paints text with a Compose shader brush at a fixed alpha. The size lives in Compose
 * snapshot state, so the derived shader is rebuilt from the brush only when that size changes and
 * is reused on each draw-state update.
 */
package textstyle

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.graphics.ShaderBrush
import paint.applyAlpha
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf

public class BrushTextStyle(
    public val brush: ShaderBrush,
    private val alpha: Float,
) : CharacterStyle(),
    UpdateAppearance {

    private val sizeState = mutableStateOf(Size.Unspecified)

    /**
     * Writing a different size invalidates the derived shader, so the next updateDrawState builds
     * one for the new size.
     */
    public var size: Size
        get() = sizeState.value
        set(value) { sizeState.value = value }

    // No shader until a known, non-empty size has been set.
    private val shader by derivedStateOf {
        if (!size.isUnspecified && !size.isEmpty()) {
            brush.createShader(size)
        } else {
            null
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.applyAlpha(alpha)
        // The safe cast leaves the paint's shader null while the derived value is null.
        textPaint.shader = (shader as? Shader?)
    }
}
